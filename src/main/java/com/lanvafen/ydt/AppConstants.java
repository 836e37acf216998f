/*
 * Static helpers that read and write device and login values through SharedPreferencesUtil,
 * building it from the given context on each call. getDeviceId treats an empty stored value as not
 * yet set, then generates a random UUID once and stores it, so later calls return the same id.
 * putIsLogin also writes the flag into the current user kept by AppApplication, so it needs
 * AppApplication to have been created.
 */
package com.lanvafen.ydt;

import android.content.Context;

import com.lanvafen.ydt.account.User;
import com.lanvafen.ydt.util.SharedPreferencesUtil;

import java.util.UUID;

/**
 * 保存在偏好设置中的设备及登录信息
 */
public class AppConstants {
	private static final String DEVICE_ID = "device_id";
	private static final String LOGIN_USER_NAME = "login_user_name";
	private static final String LOGIN_PASSWORD = "login_password";
	private static final String IS_LOGIN = "is_login";
	private static final String GESTURE = "gesture";
	private static final String TOKEN = "token";

	/** 设备标识, 首次调用时生成 */
	public static String getDeviceId(Context context) {
		SharedPreferencesUtil sp = SharedPreferencesUtil.Build(context);
		String id = sp.getStringValue(DEVICE_ID, "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString();
			sp.putStringValue(DEVICE_ID, id);
		}
		return id;
	}

	public static String getLoginUserName(Context context) {
		return SharedPreferencesUtil.Build(context).getStringValue(LOGIN_USER_NAME, "");
	}

	public static void putLoginUserName(Context context, String name) {
		SharedPreferencesUtil.Build(context).putStringValue(LOGIN_USER_NAME, name);
	}

	public static void putLoginPassword(Context context, String password) {
		SharedPreferencesUtil.Build(context).putStringValue(LOGIN_PASSWORD, password);
	}

	/** 登录标志; 保存的用户的 logined 同步修改 (启动页只看它) */
	public static void putIsLogin(Context context, boolean isLogin) {
		SharedPreferencesUtil.Build(context).putBooleanValue(IS_LOGIN, isLogin);
		AppApplication app = AppApplication.getInstance();
		User user = app.getCurUser();
		// The user is only rewritten when its flag actually differs, which avoids a needless
		// serialization.
		if (user != null && user.logined != isLogin) {
			user.logined = isLogin;
			app.updateCurUser(user);
		}
	}

	public static void putGesture(Context context, String gesture) {
		SharedPreferencesUtil.Build(context).putStringValue(GESTURE, gesture);
	}

	public static String getGesture(Context context) {
		return SharedPreferencesUtil.Build(context).getStringValue(GESTURE, "");
	}

	public static void putToken(Context context, String token) {
		SharedPreferencesUtil.Build(context).putStringValue(TOKEN, token);
	}
}
