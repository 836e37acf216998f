/*
 * Writes debug and error lines under one tag. String.valueOf turns a null message into "null".
 */
package com.lanvafen.ydt.volley;

import android.util.Log;

/**
 * 日志; 内容可以为 null
 */
public class AppLogger {
	private static final String TAG = "ydt";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
