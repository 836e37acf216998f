package com.lanvafen.ydt.util;

import android.app.Activity;

/**
 * Screen size in pixels; initScreen must run before the getters.
 */
public class ScreenUtils {

	private static int sScreenW;

	public static void initScreen(Activity activity) {
		sScreenW = activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenW() {
		return sScreenW;
	}
}
