/*
 * FragmentActivity base that creates a SwipeBackLayout in onCreate and moves the content into it
 * in onPostCreate, which runs after the subclass's onCreate has set the content view. The
 * remaining methods forward to the layout.
 */
package com.lanvafen.ydt.swipeback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanvafen.ydt.swipeback.inter.IBaseSwipeBack;

/**
 * 可从左边缘滑动返回的界面
 */
public class SwipeBackActivity extends FragmentActivity implements IBaseSwipeBack {
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}
}
