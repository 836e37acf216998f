package com.lanvafen.ydt.ease;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.account.User;

/**
 * The app's chat state. The chat account signs in right after the staff login (New_LoginActivity,
 * SplashActivity), so the chat user is logged in while the current user is.
 */
public class DemoHelper {
	private static final DemoHelper INSTANCE = new DemoHelper();

	public static DemoHelper getInstance() {
		return INSTANCE;
	}

	public boolean isLoggedIn() {
		User user = AppApplication.getInstance().getCurUser();
		return user != null && user.logined;
	}
}
