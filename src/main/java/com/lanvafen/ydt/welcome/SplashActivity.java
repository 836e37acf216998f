/*
 * Shows the splash screen, asks the server for the table of endpoint URLs, and once that request
 * answers or fails waits DELAY_TIME before routing the user. A reply with code "0" is written to
 * the database in one transaction, and mHandler then starts the company, dictionary and region-map
 * downloads, which read their endpoints from that stored table. Routing uses is_login, is_first_in
 * and curUser, all set in onCreate. A logged-in user is signed in again through login() and sent
 * to the main tabs or the login screen; anyone else goes to the guide on first run, otherwise to
 * the login screen.
 */
package com.lanvafen.ydt.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.AppConstants;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.New_LoginActivity;
import com.lanvafen.ydt.account.User;
import com.lanvafen.ydt.activity.MainTabMenuBottomActivity;
import com.lanvafen.ydt.bean.CompanyMapModel;
import com.lanvafen.ydt.bean.LoginData;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.PublicUrls.UrlBean;
import com.lanvafen.ydt.bean.RegionsIdsMapModel;
import com.lanvafen.ydt.bean.RegionsIdsMapModel.RegionsIdsMapBean;
import com.lanvafen.ydt.bean.Req40002;
import com.lanvafen.ydt.ease.db.DictDatasModel;
import com.lanvafen.ydt.guide.GuideActivity;
import com.lanvafen.ydt.util.AnimationUtil;
import com.lanvafen.ydt.util.SharedPreferencesUtil;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.BTLoginAutherRequest;
import com.lanvafen.ydt.volley.GsonRequest;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	/**
	 * Milliseconds passed to Handler.postDelayed; if the URL reply arrives 0.5 s after launch, the
	 * redirect fires about 3 s after launch.
	 */
	private static long DELAY_TIME = 2500;
	/**
	 * Stays false when there is no current user, so redirectActivity takes the guide/login branch;
	 * login() is reached only when this is true, which means curUser is non-null.
	 */
	private boolean is_login;
	/**
	 * Only read here, never written; if the preference is absent it defaults to true, so a fresh
	 * install reaches GuideActivity.
	 */
	private Boolean is_first_in;
	/**
	 * login() sends this user's stored telephone and password.
	 */
	private User curUser;	SharedPreferencesUtil util;
	private String password = "";
	private String emChatUserId = "";
	private String emChatPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomen_splash);
		AppConstants.getDeviceId(this);
		util = SharedPreferencesUtil.Build(this);
		// A missing key yields true.
		is_first_in = util.getBooleanValue("is_first_in", true);
		curUser = AppApplication.getInstance().getCurUser();
		if (null != curUser)
			is_login = curUser.logined;
		// Navigation hangs on this request: both of its listeners end in redirectDelayed, so a
		// failed request still leaves the splash.
		initPublicUrls();
	}

	/** 网址表取回 (或取不到) 后再停留 DELAY_TIME 跳转, 之后的界面用到网址表时它已在库中 */
	private void redirectDelayed() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// If the user backs out during the delay, no next screen is started over the
				// closing activity.
				if (!isFinishing())
					redirectActivity();
			}

		}, DELAY_TIME);
	}

	protected void initPublicUrls() {
		RequestQueue queue = AppApplication.getHttpRequestQueue(this);
		Response.Listener<PublicUrls> successListener = new Response.Listener<PublicUrls>() {
			@Override
			public void onResponse(PublicUrls response) {
				// Any code other than "0" skips the save, so the follow-up downloads are not
				// started, but the redirect still happens.
				if (response.code.equals("0")) {
					saveToDb(response.data);
				}
				redirectDelayed();
			}
		};
		Response.ErrorListener failedListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				redirectDelayed();
			}
		};
		GsonRequest<PublicUrls> bPublicUrlsRequest = new GsonRequest<PublicUrls>(
				Method.POST, "http://api.example/public/urls",
				PublicUrls.class, successListener, failedListener,
				new HashMap<String, String>());
		queue.add(bPublicUrlsRequest);
	}

	protected void initCompanyData() {
		// Reads the stored URL row keyed "00027"; when there is no such row nothing is requested,
		// and errors are ignored, leaving the stored companies as they were.
		UrlBean item = UrlBean.getItem("00027");
		if (null != item) {
			String urlCompany = item.url;
			RequestQueue queue = AppApplication.getHttpRequestQueue(this);
			Response.Listener<CompanyMapModel> successListener = new Response.Listener<CompanyMapModel>() {
				@Override
				public void onResponse(CompanyMapModel response) {
					if (response.code.equals("0")) {
						CompanyMapModel.Company.saveToDb(response.data);
					}
				}
			};
			Response.ErrorListener failedListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			};
			GsonRequest<CompanyMapModel> companyRequest = new GsonRequest<CompanyMapModel>(
					Method.GET, urlCompany, CompanyMapModel.class,
					successListener, failedListener, new HashMap<String, String>());
			queue.add(companyRequest);
		}

	}

	private void saveToDb(Map<String, String> urlData) {
		try {
			// All rows go in one transaction: if any insertOrUpdate throws, control jumps past
			// setTransactionSuccessful, endTransaction rolls back every row, and message 1 is
			// never sent.
			ActiveAndroid.beginTransaction();
			Set<String> keySet = urlData.keySet();
			Iterator<String> codes = keySet.iterator();
			while (codes.hasNext()) {
				UrlBean urlBean = new UrlBean();
				String code = codes.next();
				urlBean.code = code;
				urlBean.url = urlData.get(code);
				UrlBean.insertOrUpdate(urlBean);
			}
			ActiveAndroid.setTransactionSuccessful();
			// The message is handled on the main thread after this callback returns, so the
			// transaction is already closed when the handler looks up the new rows.
			mHandler.sendEmptyMessage(1);
		} catch (Exception e) {
		} finally {
			ActiveAndroid.endTransaction();
		}

	}

	/**
	 * Example: a logged-out user on a second launch has is_login false and is_first_in false, so
	 * New_LoginActivity opens.
	 */
	private void redirectActivity() {
		if (is_login) {
			login();
		} else {
			if (is_first_in) {
				startActivity(new Intent(this, GuideActivity.class));
			} else {
				startActivity(new Intent(this, New_LoginActivity.class));
			}
			// Only this branch finishes here; the login() branch finishes in its own response
			// callbacks.
			AnimationUtil.finishActivityAnimation(this);
		}
	}

	private void login() {
		Req40002 req40002 = new Req40002();
		req40002.setUsername(curUser.telephone);
		req40002.setPassword(curUser.password);
		// The login request sets via to 0.
		req40002.setVia(0);
		JSONObject object = null;
		try {
			// Gson turns the bean into JSON text, which is then wrapped as the JSONObject that
			// BTLoginAutherRequest takes; if that throws, object stays null.
			object = new JSONObject(new Gson().toJson(req40002));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The endpoint comes from the stored URL table under key "40002".
		String url = UrlBean.getItem("40002").url;
		AppApplication.getHttpRequestQueue(this).add(new BTLoginAutherRequest(url, object, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				AppLogger.d(jsonObject.toString());
				if (TextUtils.isEmpty(jsonObject.toString())) {
					ToastUtils.showLongToast("null");
				} else {
					LoginData data = new Gson().fromJson(jsonObject.toString(), LoginData.class);
					Intent intent = new Intent();
					// Both outcomes call finish() afterwards, so Back from the next screen does
					// not return to the splash.
					if (data != null && data.code.equals("0")) {
						intent.setClass(SplashActivity.this, MainTabMenuBottomActivity.class);
					} else {
						ToastUtils.showLongToast(data.getMessage());
						intent.setClass(SplashActivity.this, New_LoginActivity.class);
					}
					startActivity(intent);
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Any network error sends the user to the login screen.
				ToastUtils.showLongToast("服务器异常");
				startActivity(new Intent(SplashActivity.this, New_LoginActivity.class));
				finish();
			}
		}));

	}

	/**
	 * 登陆环信
	 */
	public void loginChat() {
		// Success and error have the same effect: each opens MainTabMenuBottomActivity and
		// finishes, so a failed chat login never blocks entry. The callbacks use runOnUiThread
		// before starting it.
		EMChatManager.getInstance().login(emChatUserId, emChatPassword, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(SplashActivity.this, MainTabMenuBottomActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String error) {
				SplashActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(SplashActivity.this, MainTabMenuBottomActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}
		});
	}

	/**
	 * Built while the activity is constructed on the main thread, so it handles messages there;
	 * what == 1 means the URL table was just saved and the dependent downloads can run.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case 1:
				initCompanyData();
				getDictData();
				// Region map endpoint; when the row is missing, only an error is logged.
				UrlBean item = UrlBean.getItem("00021");
				if(null != item) {
					String url = item.url;
					VolleyUtil.getInstance(SplashActivity.this).doGsonObjRequestGet(url, RegionsIdsMapModel.class, null ,
							new IVolleyListener<RegionsIdsMapModel>() {
						@Override
						public void onResponse(RegionsIdsMapModel response) {
							// Calling equals on the constant stays false rather than failing when
							// the response code is null.
							if("0".equals(response.getCode())) {
								saveCodeAddressMapToDB(response.getData());
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							AppLogger.e(error.getLocalizedMessage());
						}
					});
				}else {
					AppLogger.e("00021对象为空");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 保存地区编码与地区的对应关系
	 * @param data 地区编码到地区的映射
     */
	private void saveCodeAddressMapToDB(Map<String, String> data) {
		try {
			// Same pattern as saveToDb: an exception on any row rolls back the whole batch.
			ActiveAndroid.beginTransaction();
			Set<String> keySet = data.keySet();
			Iterator<String> codes = keySet.iterator();
			while (codes.hasNext()) {
				RegionsIdsMapBean regionsIdsMapBean = new RegionsIdsMapBean();
				String code = codes.next();
				regionsIdsMapBean.code = code;
				regionsIdsMapBean.region = data.get(code);
				RegionsIdsMapModel.RegionsIdsMapBean.insertOrUpdate(regionsIdsMapBean);
			}
			ActiveAndroid.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	/**
	 * 获取数据字典
	 */
	public void getDictData(){
		String url = UrlBean.getItem("00015").url;
		Map<String,String> maps =new HashMap<String,String>();
		// The dictionary request is sent with codeId set to "5".
		maps.put("codeId","5");
		VolleyUtil.getInstance(this).doGsonObjRequestGet(url, DictDatasModel.class, maps, new IVolleyListener<DictDatasModel>() {
			@Override
			public void onResponse(DictDatasModel response) {
				if("0".equals(response.getCode())){
					DictDatasModel.saveUpdateDataToDB(response.getData());
				}else{
					ToastUtils.showToast(SplashActivity.this,response.getMessage());
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				NetworkResponse response = error.networkResponse;
				// Volley leaves networkResponse null when no HTTP response came back (timeout, no
				// connection), so only real server replies log their body, decoded with the
				// platform default charset.
				if (response != null) {
					AppLogger.e(new String(response.data));
				}
			}
		});
	}
}
