/*
 * Wraps an activity's root view and lets ViewDragHelper drag it right from the left edge. Until
 * attachToActivity sets mContent, touches are neither intercepted nor handled. On release the view
 * settles either off the right side or back to 0, and computeScroll drives that animation. When
 * dragging goes idle with the view fully off-screen, the activity finishes without a transition.
 * While the view is shifted, drawChild shades the strip it uncovers.
 */
package com.lanvafen.ydt.swipeback;

import android.app.Activity;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvafen.ydt.R;

/**
 * 包住界面内容: 从左边缘向右拖过 30% (或快速滑动) 时界面滑出并关闭
 */
public class SwipeBackLayout extends FrameLayout {
	/**
	 * Fraction of the width past which a slow release finishes: on a layout 1080 px wide, more
	 * than 324 px.
	 */
	private static final float FINISH_THRESHOLD = 0.3f;
	private final Activity mActivity;
	private final ViewDragHelper mDragHelper;
	private View mContent;
	private boolean mEnable = true;

	public SwipeBackLayout(Activity activity) {
		super(activity);
		mActivity = activity;
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		// Only touches that start at the left edge can begin a drag.
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/** 把界面的根视图移入本布局 */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// Moves the decor view's first child into this layout rather than copying it, then puts
		// this layout in its place, filling the decor.
		mContent = decor.getChildAt(0);
		decor.removeView(mContent);
		addView(mContent);
		decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/** 界面向右滑出并关闭 */
	public void scrollToFinishActivity() {
		mActivity.finish();
		// Finishes at once with a slide-out-right exit animation, with no drag.
		mActivity.overridePendingTransition(0, R.anim.slide_out_right);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mEnable && mContent != null && mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable || mContent == null) {
			return super.onTouchEvent(event);
		}
		mDragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		if (child == mContent && child.getLeft() > 0) {
			// 露出的部分画上渐淡的遮罩
			int alpha = (int) (0x99 * (1 - (float) child.getLeft() / getWidth()));
			canvas.save();
			canvas.clipRect(0, 0, child.getLeft(), getHeight());
			// alpha << 24 makes a black ARGB colour of that opacity, drawn only over the clipped
			// uncovered strip.
			canvas.drawColor(alpha << 24);
			canvas.restore();
		}
		return result;
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == mContent && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the left edge between 0 and the layout width, so the view cannot move left of
			// its place.
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// Redraws so drawChild updates the shading at each new position.
			invalidate();
		}

		@Override
		public void onViewReleased(View child, float xvel, float yvel) {
			// A fling faster than 1000 px/s to the right or a drag past 30% finishes. With width
			// 1000 and xvel 200, left 350 finishes and left 250 snaps back.
			boolean finish = xvel > 1000 || child.getLeft() > getWidth() * FINISH_THRESHOLD;
			mDragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			// getWidth() > 0 prevents finishing on an unmeasured layout, where 0 >= 0 would hold.
			if (state == ViewDragHelper.STATE_IDLE && mContent.getLeft() >= getWidth() && getWidth() > 0) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}
	}
}
