package com.lanvafen.ydt.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

	/** The day as the server takes it, e.g. "2016-03-02". */
	public static String getTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
