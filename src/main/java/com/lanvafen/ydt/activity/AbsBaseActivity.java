/*
 * Supplies a shared base screen for activities. It inflates one common layout with a navigation
 * bar, a content area and loading/no-network panels, and subclasses call its helpers to fill and
 * toggle them. onCreate must run first, since every helper works on views it looks up. Two
 * receivers are registered in onCreate and removed in onDestroy, and both write to shared
 * preferences. The home/screen receiver records why the app left the foreground, which onResume
 * uses to open the gesture screen. The connectivity receiver shows a banner while offline and
 * calls refreshData once the connection returns.
 */
package com.lanvafen.ydt.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.AppConstants;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.New_LoginActivity;
import com.lanvafen.ydt.swipeback.SwipeBackActivity;
import com.lanvafen.ydt.util.SharedPreferencesUtil;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.widgets.DialogSSO;
import com.lanvafen.ydt.widgets.TipDialog;

import rd.framework.core.util.android.CheckInternet;

public abstract class AbsBaseActivity extends SwipeBackActivity {

	protected TextView right_text;
	protected TextView top_textview;
	protected ViewGroup navigationBarLayout;
	protected ImageButton leftButton;
	protected ImageButton rightButton;
	protected TextView right_textview;
	protected RelativeLayout commonLayout;
	protected LinearLayout mainlayout;
	protected FrameLayout framelayout;
	protected Dialog mLoadingDialog;

	protected TextView right_msg_text;

	protected ImageView right_msg_image;

	// 空页面，无消息或者网络请求失败的界面
	private LinearLayout common_nonetwork;
	/**
	 * Loading panel. With common_nonetwork and mainlayout it forms a set that the show* methods
	 * keep to one visible panel at a time.
	 */
	private LinearLayout common_loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// util backs the offline flag read by the connectivity receiver, so it is assigned before
		// that receiver is registered and can fire.
		util = SharedPreferencesUtil.Build(this);
		// Views must be looked up before the receivers are registered, because the connectivity
		// receiver touches rl_nonetwork when it runs.
		setBaseContentView();
		AppApplication.getInstance().activityManager.add(this);

		spBuilder = SharedPreferencesUtil.Build(this);
		homeWatcherReceiver = new HomeWatcherReceiver();
		// Screen off and system-dialog-close broadcasts produce the action_type codes written by
		// HomeWatcherReceiver; screen on and unlock are only logged.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// 注册广播
		registerReceiver(homeWatcherReceiver, filter);
		// 网络监听
		registerNetworkReceiver();

	}

	/** 注册网络状态广播 */
	private void registerNetworkReceiver() {
		// Connectivity changes reach networkBroadcast. The matching unregister is in onDestroy, so
		// each onCreate registration is paired with one removal.
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkBroadcast, filter);
	}

	/** 注销网络状态广播 */
	private void unRegisterNetworkReceiver() {
		unregisterReceiver(networkBroadcast);
	}

	public Context getContext() {
		return this;
	}


	protected void setBackgroundColor(int color) {
		mainlayout.setBackgroundColor(color);
	}

	/**
	 * 设置titleLayout的颜色
	 * 
	 * @param color
	 */
	protected void setTitleBackgroundColor(int color) {
		navigationBarLayout.setBackgroundColor(color);
	}


	/**
	 * Works like the one-argument version and also shows or removes the nav_diver_line divider;
	 * GONE also frees the space the divider took.
	 */
	protected void setTitleBackgroundColor(int color, final boolean showNavLine) {
		navigationBarLayout.setBackgroundColor(color);
		final View nav_diver_line = findViewById(R.id.nav_diver_line);
		nav_diver_line.setVisibility(showNavLine ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// action_type is 0 when nothing happened, 1 after screen off, 2 after a home key press and
		// 3 after the recent-apps key. Example: the user presses home (2) with open_Gesture true
		// and comes back, so this branch starts the gesture screen.
		int action_type = spBuilder.getIntValue("action_type", 0);
		boolean isOpen_Gesture = spBuilder.getBooleanValue("open_Gesture", false);
		if ((action_type != 0) && isOpen_Gesture) {
			// 进入手势密码界面
            Intent it_gesture = new Intent(AbsBaseActivity.this, Login_GestrueActivity.class);
            it_gesture.putExtra("just_finish",true);//此界面之关闭
            startActivity(it_gesture);
			// Resetting to 0 after the launch means the gesture screen opens once per
			// leave-and-return, not on every later resume.
			spBuilder.putIntValue("action_type", 0);
		}
	}

	/**
	 * 设置正文的颜色
	 * 
	 * @param color
	 */
	protected void setContentBackground(int color) {
		mainlayout.setBackgroundColor(color);
	}

	/**
	 * Created lazily and reused across 410 errors, so repeated failures show one dialog; the
	 * isShowing check stops a second show call.
	 */
	DialogSSO dialog;
	// 处理请求错误：410 被迫下线，401 重新登录，其余提示错误信息
	protected void onFailuredToLogin(String requestErrorMsg) {
		// 帐号在其他设备上登录
		if (requestErrorMsg.contains("410")) {
			// Reached when the message contains "410" anywhere. requestErrorMsg must not be null
			// because contains is called on it. A message holding both codes takes this path,
			// since 410 is checked first; "HTTP 401" skips it.
			if (dialog == null) {
				dialog = new DialogSSO(this);
			}
			dialog.setTitle("您的帐号在另一台设备上登录，您被迫下线了。如果这不是您本人的操作，您的密码可能已经泄漏，建议您修改密码。");
			// Listeners are set again on every call, replacing earlier ones. Confirm marks the
			// user logged out, opens the login screen and finishes this activity. Cancel exits the
			// whole app.
			dialog.setOnPositiveListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppConstants.putIsLogin(AbsBaseActivity.this, false);
					Intent it_person = new Intent(AbsBaseActivity.this, New_LoginActivity.class);
					startActivity(it_person);
					dialog.dismiss();
					finish();
				}
			});
			dialog.setOnNegativeListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					AppApplication.getInstance().exitApp();
				}
			});
			// Not cancelable, so back or an outside tap cannot close it; the user must pick one of
			// the two buttons.
			dialog.setCancelable(false);
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} else if (requestErrorMsg.contains("401")) {
			// A 401 clears the login flag and the stored token, then swaps this screen for the
			// login screen without asking. Any other message, such as "timeout", is only toasted.
			AppConstants.putIsLogin(AbsBaseActivity.this, false);
			Intent it_person = new Intent(AbsBaseActivity.this, New_LoginActivity.class);
			AppConstants.putToken(AbsBaseActivity.this,"");
			startActivity(it_person);
			finish();
		}
		else {
			ToastUtils.showToast(AbsBaseActivity.this, requestErrorMsg);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes both receivers registered in onCreate; the null check covers only
		// homeWatcherReceiver.
		super.onDestroy();
		if (null != homeWatcherReceiver) {
			unregisterReceiver(homeWatcherReceiver); // 注销广播
		}
		unRegisterNetworkReceiver();
	}

	HomeWatcherReceiver homeWatcherReceiver;
	/**
	 * Holds action_type and open_Gesture, the values passed from HomeWatcherReceiver to onResume.
	 */
	SharedPreferencesUtil spBuilder;

	private void setBaseContentView() {
		// Every subclass gets common_basemain as its root layout. Subclass content is added inside
		// mainlayout through setRdContentView.
		setContentView(R.layout.common_basemain);
		framelayout = (FrameLayout) findViewById(R.id.common_base_main_fragmentlayout);
		top_textview = (TextView) findViewById(R.id.common_base_top_title_textview);
		leftButton = (ImageButton) findViewById(R.id.common_base_toptitle_left_img);
		rightButton = (ImageButton) findViewById(R.id.common_base_toptitle_right_img);
		right_textview = (TextView) findViewById(R.id.common_base_toptitle_right_textview);
		navigationBarLayout = (ViewGroup) findViewById(R.id.common_basemain_navigationbar_layout);
		commonLayout = (RelativeLayout) findViewById(R.id.common_layout);
		mainlayout = (LinearLayout) findViewById(R.id.common_basemain_main_layout);
		right_text = (TextView) findViewById(R.id.common_base_right_title_textview);
		rl_nonetwork = (RelativeLayout) findViewById(R.id.rl_nonetwork);
		common_nonetwork = (LinearLayout) findViewById(R.id.common_nonetwork);
		common_loading = (LinearLayout) findViewById(R.id.common_loading);

		right_msg_text = (TextView) findViewById(R.id.text_msg);
		right_msg_image = (ImageView) findViewById(R.id.image_msg);
	}

	/*************************************** 页面网络请求 操作 *******************************************/

	public void showLoading() {
		// Loading hides both the real content and the failure panel; the two methods below show
		// the failure panel or the content in the same exclusive way.
		mainlayout.setVisibility(View.GONE);
		common_nonetwork.setVisibility(View.GONE);
		common_loading.setVisibility(View.VISIBLE);
	}

	// 展示网络请求失败_数据加载失败页面
	public void showNetworkRequestFailureView(OnClickListener refreshClickListener) {
		common_loading.setVisibility(View.GONE);
		mainlayout.setVisibility(View.GONE);
		common_nonetwork.setVisibility(View.VISIBLE);
		Button btn_empty_btn = (Button) findViewById(R.id.btn_empty_btn);
		// The retry button's listener is replaced on each call. Passing null leaves the button
		// with no click action.
		btn_empty_btn.setOnClickListener(refreshClickListener);
	}

	// 展示网络请求成功页面
	public void showNetworkRequestSuccessView() {
		mainlayout.setVisibility(View.VISIBLE);
		common_nonetwork.setVisibility(View.GONE);
		common_loading.setVisibility(View.GONE);
	}

	/*************************************** 页面网络请求 操作 *******************************************/

	/**
	 * 实现网络请求获取数据的方法 在BroadcastReceiver中调用
	 */
	protected void refreshData() {

	}

	/**
	 * Shared by showProgressDialog, showProgressBar and both dismiss methods.
	 */
	private ProgressDialog progressDialog = null;

	protected void setRdContentView(int layoutId) {
		// 内部布局
		View view = LayoutInflater.from(this).inflate(layoutId, null);
		// Inflated with no parent, so the root's layout_ attributes are not applied. Each call
		// appends after any views already in mainlayout.
		mainlayout.addView(view);
	}

	protected void showProgressDialog(String msg) {

		// Every call builds a new dialog and overwrites the field, so the dismiss methods reach
		// only the most recent one. showProgressBar instead reuses an existing dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected void showTipDialog(String msg) {
		// A new one-button dialog is built on each call; its OK button only closes it.
		final TipDialog tipDialog = new TipDialog(this);
		tipDialog.setTittle(msg);
		tipDialog.addPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
		tipDialog.show();

	}

	protected void showToast(String msg) {
		ToastUtils.showToast(this, msg);
	}

	protected void showToast(int ResId) {
		ToastUtils.showToast(this, getString(ResId));
	}

	protected void setRdContentView(View view) {
		// 内部布局
		mainlayout.addView(view);
	}

	public void setNavigationBarTitleText(String text) {
		// Each title and button setter below makes the navigation bar visible before filling it.
		navigationBarLayout.setVisibility(View.VISIBLE);
		top_textview.setText(text);
	}

	public void setNavigationBarTitleText(int ResId) {
		navigationBarLayout.setVisibility(View.VISIBLE);
		top_textview.setText(getString(ResId));
	}

	public void setNavigationBarRightText(String text, OnClickListener click) {
		navigationBarLayout.setVisibility(View.VISIBLE);
		right_text.setText(text);
		right_text.setOnClickListener(click);
	}

	public void setNavigationBarRightText(int ResId, OnClickListener click) {
		navigationBarLayout.setVisibility(View.VISIBLE);
		right_text.setText(getString(ResId));
		right_text.setOnClickListener(click);
	}

	public void setNavigationBarRightClick(String string, OnClickListener click) {
	}

	public void setNavigationBarLeftButton(int resoureId) {
		navigationBarLayout.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		// Only the image is set here; setNavigationBarBack attaches the click listener afterwards.
		leftButton.setImageResource(resoureId);
	}

	public void setNavigationBarBack(int drawableId, OnClickListener onclick) {
		setNavigationBarLeftButton(drawableId);
		leftButton.setOnClickListener(onclick);
	}

	public void setNavigationBarLeftButton(Drawable drawable) {
		navigationBarLayout.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageDrawable(drawable);
		// This overload makes the left button finish the activity.
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 右边加一个点击button事件
	 * 
	 * @param resoureId
	 * @param click
	 */
	public void setNavigationBarRightButton(int resoureId, OnClickListener click) {
		navigationBarLayout.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(resoureId);
		rightButton.setOnClickListener(click);
	}

	public void setNavigationBarRightButton(Drawable drawable) {
		navigationBarLayout.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageDrawable(drawable);
	}

	public void setNavigationBarRightTextWithFlag(int resId, OnClickListener onClickListener) {
		// Unlike the other right-side setters, this one does not change navigationBarLayout's
		// visibility.
		right_msg_text.setText(getString(resId));
		right_msg_text.setVisibility(View.VISIBLE);
		right_msg_text.setOnClickListener(onClickListener);
	}

	public void setNavigationBarRightImageWithFlag(boolean flag) {
		right_msg_image.setVisibility(flag ? View.VISIBLE : View.GONE);

	}

	/**
	 * 设置标题view
	 */
	public void setNavigationBarView(View view, OnClickListener listener) {
		// The view is appended to commonLayout, and the listener is attached only when it is
		// non-null.
		commonLayout.addView(view);
		if (listener != null) {
			view.setOnClickListener(listener);
		}

	}

	public void setNavigationBarView(int ResId, OnClickListener listener) {
		// Shows commonLayout and, if a listener is given, makes the whole layout clickable.
		commonLayout.setVisibility(View.VISIBLE);
		if (listener != null)
			commonLayout.setOnClickListener(listener);
	}

	/**
	 * 标题右边的红点
	 * 
	 * @param referNum
	 *            ,0表示不显示
	 */
	public void setRightReferText(int referNum) {
		if (right_textview != null) {
			// Example: 5 shows "5" and 0 hides the badge; negative numbers are shown as they are.
			// Nothing happens if the view was not found in the layout.
			if (referNum == 0) {
				right_textview.setVisibility(View.GONE);
			} else {
				right_textview.setVisibility(View.VISIBLE);
				right_textview.setText("" + referNum);
			}
		}
	}

	public void replaceFragmentView(FragmentManager fragmentManager, int layoutId, Fragment removeFragment, Fragment addFragment) {
		// No-op when addFragment is already attached. Otherwise removeFragment is dropped if
		// attached, and addFragment replaces whatever is in layoutId with a fade.
		// commitAllowingStateLoss lets this run after state is saved, but the change may then be
		// lost on restore.
		if (!addFragment.isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			final int animFadeIn = android.R.anim.fade_in;
			final int animFadeOut = android.R.anim.fade_out;
			ft.setCustomAnimations(animFadeIn, animFadeOut);
			if (removeFragment.isAdded()) {
				ft.remove(removeFragment);
			}
			ft.replace(layoutId, addFragment);
			ft.commitAllowingStateLoss();
			ft.show(addFragment);
		}
	}

	public void setFragmentView(FragmentManager fragmentManager, int layoutId, Fragment removeFragment, Fragment addFragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		final int animFadeIn = android.R.anim.fade_in;
		final int animFadeOut = android.R.anim.fade_out;
		transaction.setCustomAnimations(animFadeIn, animFadeOut);
		// Fragments are hidden rather than removed, so their views and state survive. addFragment
		// is added the first time and only shown on later switches.
		if (!addFragment.isAdded()) {
			transaction.hide(removeFragment).add(layoutId, addFragment).commitAllowingStateLoss();
			transaction.show(addFragment);
		} else {
			transaction.hide(removeFragment).show(addFragment).commitAllowingStateLoss();
		}
	}

	public void setFragmentViewTimeShort(FragmentManager fragmentManager, int layoutId, Fragment removeFragment, Fragment addFragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Same switch as setFragmentView, using the app's short fade animations instead of the
		// platform ones.
		final int animFadeIn = R.anim.common_fade_in_short;
		final int animFadeOut = R.anim.common_fade_out_short;
		transaction.setCustomAnimations(animFadeIn, animFadeOut);
		if (!addFragment.isAdded()) {
			transaction.hide(removeFragment).add(layoutId, addFragment).commitAllowingStateLoss();
			transaction.show(addFragment);
		} else {
			transaction.hide(removeFragment).show(addFragment).commitAllowingStateLoss();
		}
	}

	public void setFragmentView(int layoutId, Fragment addFragment) {
		// Adds through this activity's own fragment manager, and only if addFragment is not
		// already attached.
		if (!addFragment.isAdded()) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			final int animFadeIn = android.R.anim.fade_in;
			final int animFadeOut = android.R.anim.fade_out;
			ft.setCustomAnimations(animFadeIn, animFadeOut);
			ft.add(layoutId, addFragment);
			ft.show(addFragment);
			ft.commitAllowingStateLoss();
		}
	}

	protected void showProgressBar() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.show();
	}

	protected void dismissProgressBar() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * @param objs
	 *            第一个参数是type；第二个参数是code
	 * @return
	 */
	protected boolean AfterUserInfoChanged(Object... objs) {
		// objs[0] must be an Integer and objs[1] a String, otherwise a ClassCastException is
		// thrown. Fewer than two arguments throw ArrayIndexOutOfBoundsException. The result is
		// always true.
		int type = (Integer) objs[0];
		String code = (String) objs[1];
		return true;
	}

	protected void setTabBtnStyle(Button selectBtn, Button unSelectBtn) {
		if (unSelectBtn == null || selectBtn == null) {
			return;
		}
		// Unselecting first means that if both arguments are the same button, it ends up selected.
		unSelectBtn.setSelected(false);
		selectBtn.setSelected(true);
	}

	protected void setTabBtnStyle(TextView selectBtn, TextView... unSelectBtns) {
		if (unSelectBtns == null || selectBtn == null) {
			return;
		}
		// An empty vararg list only selects selectBtn; a null element in the list would throw.
		for (TextView view : unSelectBtns) {
			view.setSelected(false);
		}
		selectBtn.setSelected(true);
	}

	/**
	 * Extends the nested BroadcastReceiver declared below, not the framework class directly, and
	 * overrides its onReceive. It turns events that take the user away from the app into
	 * action_type codes.
	 */
	public class HomeWatcherReceiver extends BroadcastReceiver {
		private static final String LOG_TAG = "HomeReceiver";
		/**
		 * These are values of the "reason" extra carried by ACTION_CLOSE_SYSTEM_DIALOGS.
		 */
		private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
		private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
		private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(LOG_TAG, "onReceive: action: " + action);

			// Screen off writes 1, which is enough for onResume to ask for the gesture.
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				// 手机锁屏
				spBuilder.putIntValue("action_type", 1);
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			}

			// Assumes the intent carries an action, which holds for the filtered broadcasts. The
			// home key writes 2, recent apps writes 3, and assist changes nothing.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				Log.i(LOG_TAG, "reason: " + reason);

				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					// 短按Home键
					Log.i(LOG_TAG, "homekey");
					spBuilder.putIntValue("action_type", 2);
				} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
					// 长按Home键 或者 activity切换键
					Log.i(LOG_TAG, "long press home key or activity switch");
					spBuilder.putIntValue("action_type", 3);
				} else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
					Log.i(LOG_TAG, "assist");
				}
			}

		}
	}

	/*********************** 网络监听广播 ***********************/
	private BroadcastReceiver networkBroadcast = new BroadcastReceiver();
	RelativeLayout rl_nonetwork;
	/**
	 * Saved through util. It is true once the connection drops, so the next reconnect knows a
	 * refresh is owed.
	 */
	private String SP_NONETWORK_KEY = "sp_no_network";
	private SharedPreferencesUtil util;

	public class BroadcastReceiver extends android.content.BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Offline: record the flag and show the banner. Tapping the banner opens the system
			// wireless settings.
			if (!CheckInternet.checkInternet(AbsBaseActivity.this)) {
				util.putBooleanValue(SP_NONETWORK_KEY, true);

				rl_nonetwork.setVisibility(View.VISIBLE);
				rl_nonetwork.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// SDK_INT above 10 means API 11 or newer, which uses the public settings
						// action; older releases get an explicit settings component.
						if (android.os.Build.VERSION.SDK_INT > 10) {
							// 3.0以上打开无线设置界面
							startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						} else {
							Intent intent = new Intent();
							ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
							intent.setComponent(component);
							intent.setAction("android.intent.action.VIEW");
							startActivity(intent);
						}
					}
				});
			} else {
				// Online: hide the banner. refreshData runs and the flag is cleared only if the
				// flag was set, so a connectivity change without an earlier loss triggers no
				// reload.
				rl_nonetwork.setVisibility(View.GONE);
				boolean no_network = util.getBooleanValue(SP_NONETWORK_KEY, false);
				if (no_network) {
					refreshData();
					util.putBooleanValue(SP_NONETWORK_KEY, false);
				}
			}
		}
	}
	/*********************** 网络监听广播 ***********************/

	/*********************** listview ***********************/
	protected void setEmptyView(ListView listView, int resId) {
		// One empty view is inflated per activity and reused; its text is reset from resId on each
		// call.
		if (emptyView == null) {
			emptyView = getLayoutInflater().inflate(R.layout.common_listview_empty, null, false);
		}
		TextView textView = (TextView) emptyView.findViewById(R.id.text_empty);
		textView.setText(getString(resId));

		if (listView.getEmptyView() != null) {
			((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
		}
		((ViewGroup) listView.getParent()).addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The list's parent must be a ViewGroup. Any earlier empty view, including this same view
		// from a previous call, has already been removed from it, so the addView above never meets
		// a view that still has a parent.
		listView.setEmptyView(emptyView);
	}

	private View emptyView;
	/*********************** listview ***********************/
}
