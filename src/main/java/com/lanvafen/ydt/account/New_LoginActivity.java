/*
 * Signs the user in with phone and password. The phone field is filled from the saved login name,
 * then from the application's current user. An incoming Req40001 extra fills both fields and logs
 * in at once, both on creation and in onNewIntent. The login button runs checkValid before login,
 * which posts request 40002 through the application request queue. A "0" reply saves the user,
 * stores the credentials and login flag, and opens MainTabMenuBottomActivity, while the other
 * buttons open registration, password recovery and the user agreement.
 */
package com.lanvafen.ydt.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.AppConstants;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.MainTabMenuBottomActivity;
import com.lanvafen.ydt.activity.UserActivity;
import com.lanvafen.ydt.bean.LoginData;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req40001;
import com.lanvafen.ydt.bean.Req40002;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.BTLoginAutherRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class New_LoginActivity extends Activity {
	private EditText edit_name;
	private EditText edit_psw;
	private Button rl_regist;
	private TextView tv_forget;
	private Button rl_login;
	private User user;
	/**
	 * Reassigned from showLoading and dismissed in both the success and error callbacks of login.
	 */
	private Dialog mLoadingDialog;
	private boolean showPsw = false;
	private String emChatUserId = "";// 环信用户名
	private String emChatPassword = "";// 环信密码
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);
		initView();
	}

	public void initView() {
		edit_name = (EditText) findViewById(R.id.et_phone);
		edit_psw = (EditText) findViewById(R.id.et_pwd);
		rl_regist = (Button) findViewById(R.id.btn_regist);
		tv_forget = (TextView) findViewById(R.id.forget);
		rl_login = (Button) findViewById(R.id.btn_login);
		rl_regist.setOnClickListener(click);
		tv_forget.setOnClickListener(click);
		rl_login.setOnClickListener(click);
		findViewById(R.id.user_protocol).setOnClickListener(click);
        // Later steps overwrite this: a current user's telephone replaces the saved name, and an
        // intent extra replaces both.
        String loginName = AppConstants.getLoginUserName(this);
        edit_name.setText(loginName);
		user = AppApplication.getInstance().getCurUser();
		if (user != null) {
			edit_name.setText(user.telephone);
		}

		// An incoming Req40001 logs in straight away with its name and password, skipping
		// checkValid.
		Req40001 req40001 = (Req40001) getIntent().getSerializableExtra("user");
		if (req40001 != null) {
			edit_name.setText(req40001.getUsername());
			edit_psw.setText(req40001.getPassword());
			login();
		}
	}

	/**
	 * Handles a new intent delivered to an existing instance with the same auto-login as initView;
	 * the views already exist here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Req40001 req40001 = (Req40001) intent.getSerializableExtra("user");
		if (req40001 != null) {
			edit_name.setText(req40001.getUsername());
			edit_psw.setText(req40001.getPassword());
			login();
		}
	}

	/**
	 * One listener serves all four clickable views and routes by view id.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_regist:// 注册
				Intent it_regist = new Intent(
						New_LoginActivity.this,
						RegistActivity.class);
				startActivity(it_regist);
				break;
			case R.id.forget:// 忘记密码
				Intent it_forget = new Intent(
						New_LoginActivity.this, FindPwdActivity.class);
				startActivity(it_forget);
				break;
			case R.id.user_protocol://用户协议
				Intent intent = new Intent(
						New_LoginActivity.this, UserActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_login:
				// Only the login button validates; the auto-login paths call login directly.
				if(checkValid()){
					login();
				}
			}
		}
	};

	private void login()  {
		mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
		// 登录请求
		Req40002 req40002 = new Req40002();
		req40002.setUsername(edit_name.getText().toString());// 用户名
		req40002.setPassword(edit_psw.getText().toString());// 密码
		req40002.setVia(0);
		// If Gson's output cannot be parsed, the stack trace is printed and object stays null; the
		// request is built regardless.
		JSONObject object = null;
		try {
			object = new JSONObject(new Gson().toJson(req40002));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = PublicUrls.UrlBean.getItem("40002").url;
		BTLoginAutherRequest request = new BTLoginAutherRequest(url, object,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// Dismissed first so the dialog closes on every reply, including the early
						// return below.
						AndroidUtils.dismissLoading(mLoadingDialog);
						AppLogger.d(jsonObject.toString());

						if (jsonObject == null
								|| TextUtils.isEmpty(jsonObject.toString()))
							return;

						LoginData loginData = new Gson().fromJson(
								jsonObject.toString(), LoginData.class);
						// Code "0" is success: the user is saved and the credentials stored before
						// the main screen is opened and this one finished.
						if (loginData != null && loginData.code.equals("0")) {// 登录成功
							// 保存用户数据 保存登录状态
							saveUserInfo(loginData);
							setLoginStatus();
							Intent intent = new Intent(
									New_LoginActivity.this,
									MainTabMenuBottomActivity.class);
							startActivity(intent);
							finish();
						}
						else {
							try {
								// Failure shows the server's message; a reply without a message
								// key throws JSONException, which is swallowed, so nothing is
								// shown.
								ToastUtils.showToast(jsonObject.getString("message").toString());
							} catch (JSONException e) {
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Network failures show the generic login_fail string rather than any
						// server text.
						AndroidUtils.showToast(New_LoginActivity.this,
								R.string.login_fail);
						AndroidUtils.dismissLoading(mLoadingDialog);
					}
				});
		// The request is sent once added to the application's shared queue.
		AppApplication.getHttpRequestQueue(this).add(request);
	}

	/**
	 * 设置登陆状态
	 */
	private void setLoginStatus() {
	    // 保存账号密码
        AppConstants.putLoginUserName(this, edit_name.getText().toString());
        AppConstants.putLoginPassword(this, edit_psw.getText().toString());
        AppConstants.putIsLogin(this, true);
	}

	/**
	 * 保存数据
	 */
	private void saveUserInfo(LoginData loginData) {
		// Reuses the current user from initView when there is one, so only these three fields
		// change before it is handed back to the application.
		if (user == null) {
			user = new User();
		}

		// Trimmed here, while the request and setLoginStatus use the untrimmed field text.
		user.telephone = edit_name.getText().toString().trim();
		user.password = edit_psw.getText().toString().trim();
		user.logined = true;
		AppApplication.getInstance().updateCurUser(user);
	}

	/**
	 * Same order and rules as the recovery form minus the code: phone present, phone format,
	 * password present, then the whole password must be 6 to 16 letters or digits, e.g. "pass12"
	 * passes and "pass1" fails.
	 */
	protected boolean checkValid() {
		if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
			ToastUtils.showToast("请输入手机号");
			return false;
		}
		if (!StringUtils.isMobileNO(edit_name.getText().toString())) {
			ToastUtils.showToast("请输入正确的手机号");
			return false;
		}

		if (TextUtils.isEmpty(edit_psw.getText().toString().trim())) {
			ToastUtils.showToast("请输入密码");
			return false;
		}

		Pattern pat = Pattern.compile("[\\da-zA-Z]{6,16}");
		Matcher mat = pat.matcher(edit_psw.getText().toString());
		if (mat.matches()) {// 符合规则
			return true;
		} else {
			ToastUtils.showToast("密码必须是6-16位的数字或字母");
			return false;
		}
	}

	/**
	 * Has the public void (View) signature that a layout android:onClick handler needs; it flips
	 * masking and moves the cursor to the end.
	 */
	public void onPswImageClick(View view) {
		edit_psw.setTransformationMethod(showPsw ? PasswordTransformationMethod
				.getInstance() : HideReturnsTransformationMethod.getInstance());
		showPsw = !showPsw;
		edit_psw.setSelection(edit_psw.getText().length());
	}

	/**
	 * 环信登录
	 */
	public void loginChat() {
		// The callbacks post navigation and the failure toast with runOnUiThread so they run on
		// the main thread; on success it opens MainTabMenuBottomActivity and finishes, as a normal
		// login does.
		EMChatManager.getInstance().login(emChatUserId, emChatPassword,
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						AndroidUtils.dismissLoading(mLoadingDialog);
						runOnUiThread(new Runnable() {
							public void run() {
								// 跳转到首页
								Intent intent = new Intent(
										New_LoginActivity.this,
										MainTabMenuBottomActivity.class);
								startActivity(intent);
								finish();
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						AndroidUtils.dismissLoading(mLoadingDialog);
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "登录环信失败",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}
}
