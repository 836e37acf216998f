/*
 * One wrapper over the app's single private preferences file, with typed getters that take
 * defaults and setters that each commit one key. Every Build call makes a new wrapper, but they
 * all read and write the same file, so values are shared app-wide.
 */
package com.lanvafen.ydt.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全应用共用一个偏好设置文件
 */
public class SharedPreferencesUtil {
	private static final String NAME = "ydt_prefs";
	private final SharedPreferences sp;

	private SharedPreferencesUtil(Context context) {
		// Taking the application context means a wrapper built from an activity never keeps that
		// activity alive.
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtil Build(Context context) {
		return new SharedPreferencesUtil(context);
	}

	public boolean getBooleanValue(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	public void putBooleanValue(String key, boolean value) {
		// apply writes to disk in the background, but later reads through any wrapper see the new
		// value at once.
		sp.edit().putBoolean(key, value).apply();
	}

	public int getIntValue(String key, int def) {
		return sp.getInt(key, def);
	}

	public void putIntValue(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public String getStringValue(String key) {
		// A missing key reads as "", never null.
		return sp.getString(key, "");
	}

	public String getStringValue(String key, String def) {
		return sp.getString(key, def);
	}

	public void putStringValue(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public void clear() {
		// Removes every key in the shared file, including the session cookie that
		// BTLoginAutherRequest stores under COOKIE_KEY.
		sp.edit().clear().apply();
	}
}
