/*
 * Records a gesture password by asking for the same pattern twice. count tracks progress: at 0 it
 * waits for the first pattern, which is stored in tempKey; at 1 it waits for the confirmation;
 * after a match it is -1. A match saves the key through AppConstants.putGesture and sets the
 * "open_Gesture" preference to true. The "isFirstGesture" extra chooses the listener: for a new
 * password, the default, success also opens GestrueLockActivity and closes any open
 * FirstGestrueActivity, while a change just finishes.
 */
package com.lanvafen.ydt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.AppConstants;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.util.SharedPreferencesUtil;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.widgets.GestureLockView;

/**
 * 设置手势密码界面
 */
public class GestrueActivity extends AbsBaseActivity {

	GestureLockView view;
	RelativeLayout root;
	TextView tv_tip,tv_forget;
	protected static final int REQUESTCODE_FORGET = 100;
	private RelativeLayout.LayoutParams params;
	SharedPreferencesUtil spBuilder;
	int count=0;                 //已输入手势的次数
	String tempKey="";               //新设置的密码
	boolean isAddGesturePassword=false;   //判断是否为新增密码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.activity_gesture);
		setNavigationBarTitleText("手势密码");
		setNavigationBarBack(R.drawable.fanhui, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();

			}
		});
		spBuilder=SharedPreferencesUtil.Build(this);

		initView();
		// A missing extra defaults to true, which is the new-password branch; GestrueLockActivity
		// passes false to change an existing pattern.
		isAddGesturePassword = getIntent().getBooleanExtra("isFirstGesture", true);
		loadGestureSetting();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		root = (RelativeLayout) findViewById(R.id.root);
		// The lock view is built in code and added to the root layout, filling it.
		// loadGestureSetting must run after initView because it installs its listener on this view
		// and writes to tv_tip.
		view = new GestureLockView(this);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		view.setLayoutParams(params);
		root.addView(view);
		
		tv_tip = (TextView) findViewById(R.id.tv_tip);
	}

	private void loadGestureSetting() {
		if (isAddGesturePassword == false) {
			//屏幕内输入
			tv_tip.setText("请重新设置手势密码");
			view.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {

				@Override
				public void OnGestureFinish(boolean success, String key) {
					// The count==1 test comes before the count==0 block. In the other order, the
					// first pattern would raise count to 1 and then at once be compared with
					// itself and accepted.
					if(count==1){                          //代表第二次
						// A mismatch returns with count still 1, so the next pattern is again
						// compared with the first one rather than starting over.
						if(!tempKey.equals(key)){         //如果两次不一样就重新输入
							ToastUtils.showToast(GestrueActivity.this, "两次手势密码输入不一致");
							return;
						}else{                             //否则代表设置成功
							ToastUtils.showToast(GestrueActivity.this, "设置成功");
							AppConstants.putGesture(GestrueActivity.this, tempKey);
							spBuilder.putBooleanValue("open_Gesture", true);
							finish();
							// -1 matches neither branch, so any gesture that arrives before the
							// activity closes is ignored.
							count=-1;
						}
					}
					if(count==0){                    //第一次设置的
						tempKey=key;
						count++;
						tv_tip.setText("请确认手势密码");
						ToastUtils.showToast(GestrueActivity.this, "请确认手势密码");
					}
				}
			});
		} else {
			//屏幕内输入
			tv_tip.setText("请设置手势密码");
			view.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {

				@Override
				public void OnGestureFinish(boolean success, String key) {
					if(count==1){                          //代表第二次
						if(!tempKey.equals(key)){         //如果两次不一样就重新输入
							ToastUtils.showToast(GestrueActivity.this, "两次手势密码输入不一致");
							return;
						}else{                             //否则代表设置成功
							ToastUtils.showToast(GestrueActivity.this, "设置成功");
							AppConstants.putGesture(GestrueActivity.this, tempKey);
							spBuilder.putBooleanValue("open_Gesture", true);
							Intent intent=new Intent(GestrueActivity.this,GestrueLockActivity.class);
							
							startActivity(intent);
							finish();
							// Walks the application's activity list and finishes every
							// FirstGestrueActivity in it, so going back after setup does not
							// return to the entry screen.
							for (Activity act : AppApplication.getInstance().activityManager) {
								if (act instanceof FirstGestrueActivity) {
									act.finish();
								}
							}
							count=-1;
						}
					}
					if(count==0){                    //第一次设置的
						tempKey=key;
						count++;
						tv_tip.setText("请确认手势密码");
						ToastUtils.showToast(GestrueActivity.this, "请确认手势密码");
					}
				}
			});
		}
	}

}
