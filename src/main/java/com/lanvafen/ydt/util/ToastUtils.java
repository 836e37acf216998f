/*
 * Shows short or long toasts on the application context and skips empty text, so callers need not
 * check what they pass.
 */
package com.lanvafen.ydt.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvafen.ydt.AppApplication;

/**
 * 提示; 文字为空时不提示
 */
public class ToastUtils {

	public static void showToast(String text) {
		// Uses the application instance, so it can be called where no context is at hand.
		show(AppApplication.getInstance(), text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String text) {
		show(AppApplication.getInstance(), text, Toast.LENGTH_LONG);
	}

	public static void showLongToast(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	private static void show(Context context, String text, int duration) {
		if (!TextUtils.isEmpty(text)) {
			// The application context keeps the toast from holding on to the calling activity.
			Toast.makeText(context.getApplicationContext(), text, duration).show();
		}
	}
}
