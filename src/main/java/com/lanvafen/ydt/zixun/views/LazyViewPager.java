/*
 * Keeps at most one page alive: show wraps taking down the old page and building the new one in
 * the adapter's startUpdate and finishUpdate calls. A horizontal drag is taken from the children
 * by interception, and its release moves one page through setCurrentItem, which ignores
 * out-of-range or unchanged positions and tells the listener of a change.
 */
package com.lanvafen.ydt.zixun.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pager that creates only the page shown: selecting a page (setCurrentItem, or a sideways swipe)
 * has the adapter build it and take the previous one down; neighbours are not made in advance.
 * The listener's onPageSelected hears of each change of page.
 */
public class LazyViewPager extends FrameLayout {

	private PagerAdapter mAdapter;
	/**
	 * -1 means no page shown, so no real position equals it and the first setCurrentItem always
	 * goes through.
	 */
	private int mCurItem = -1;
	private Object mCurPage;
	private OnPageChangeListener mListener;
	private float mDownX, mDownY;
	private final int mTouchSlop;

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter adapter) {
		mAdapter = adapter;
		mCurItem = -1;
		mCurPage = null;
		// Page 0 is built here without calling the listener, and an empty adapter leaves no page
		// shown.
		if (adapter.getCount() > 0) {
			show(0);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		if (mAdapter == null || item == mCurItem || item < 0 || item >= mAdapter.getCount()) {
			return;
		}
		show(item);
		if (mListener != null) {
			mListener.onPageSelected(item);
		}
	}

	private void show(int item) {
		mAdapter.startUpdate(this);
		if (mCurPage != null) {
			// mCurItem still holds the old position here, so the adapter is told which page it is
			// taking down before the field moves on.
			mAdapter.destroyItem(this, mCurItem, mCurPage);
		}
		mCurItem = item;
		mCurPage = mAdapter.instantiateItem(this, item);
		mAdapter.setPrimaryItem(this, item, mCurPage);
		mAdapter.finishUpdate(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		}
		float dx = Math.abs(ev.getX() - mDownX);
		// Only a move past the touch slop that is more than twice as wide as tall is taken: dx 30
		// with dy 10 is intercepted, dx 30 with dy 20 stays with the child.
		return ev.getAction() == MotionEvent.ACTION_MOVE && dx > mTouchSlop && dx > 2 * Math.abs(ev.getY() - mDownY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		// A release more than a fifth of the width away counts as a swipe: on a 1000 px view, dx
		// -250 moves to the next page and dx 250 to the previous.
		if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 5) {
			setCurrentItem(mCurItem + (dx < 0 ? 1 : -1), true);
		}
		return true;
	}

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
