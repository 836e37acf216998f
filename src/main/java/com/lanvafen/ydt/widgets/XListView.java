package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.ydt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down refresh header and a load-more footer. Pulling the header out past its
 * height and letting go calls onRefresh, and the header stays until stopRefresh. Tapping the
 * footer, or a scroll that stops at the end of the list, calls onLoadMore, and the footer shows
 * loading until stopLoadMore. The caller's scroll listener still gets every scroll event.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final int NORMAL = 0, READY = 1, REFRESHING = 2;

	/**
	 * Header layout, its arrow, progress, hint and time ids; footer layout, its progress and hint
	 * ids; hint texts for normal, ready and refreshing; last-refresh text (%s is the time); footer
	 * texts for normal and loading.
	 */
	private final int[] mRes;
	private final View mHeader;
	private final View mFooter;
	private final int mHeaderHeight;
	private int mState = NORMAL;
	private float mPull;
	private float mLastY;
	private boolean mPulling;
	private boolean mRefreshEnable = true;
	private boolean mLoadEnable = true;
	private boolean mLoading;
	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private View mBar;
	private View mHeaderBar;

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, new int[] { R.layout.xlistview_header, R.id.xlistview_header_arrow,
				R.id.xlistview_header_progressbar, R.id.xlistview_header_hint_textview, R.id.xlistview_header_time,
				R.layout.xlistview_footer, R.id.xlistview_footer_progressbar, R.id.xlistview_footer_hint_textview,
				R.string.xlistview_header_hint_normal, R.string.xlistview_header_hint_ready,
				R.string.xlistview_header_hint_loading, R.string.xlistview_header_last_time,
				R.string.xlistview_footer_hint_normal, R.string.xlistview_header_hint_loading });
	}

	XListView(Context context, AttributeSet attrs, int[] res) {
		super(context, attrs);
		mRes = res;
		mHeader = LayoutInflater.from(context).inflate(res[0], this, false);
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		addHeaderView(mHeader, null, false);
		mFooter = LayoutInflater.from(context).inflate(res[5], this, false);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(mFooter, null, false);
		setPull(0);
		setState(NORMAL);
		stopLoadMore();
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		if (!enable) {
			removeFooterView(mFooter);
		} else if (getFooterViewsCount() == 0) {
			addFooterView(mFooter, null, false);
		}
	}

	public void removeLoadMore() {
		setPullLoadEnable(false);
	}

	/** The page's own title bar shows once the bar inside the list header has scrolled away. */
	public void setBarlayout(View bar) {
		mBar = bar;
	}

	public void setHeaderBarLayout(View headerBar) {
		mHeaderBar = headerBar;
	}

	void startRefresh() {
		setState(REFRESHING);
		setPull(mHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	public void stopRefresh() {
		if (mState == REFRESHING) {
			String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
			((TextView) mHeader.findViewById(mRes[4])).setText(getContext().getString(mRes[11], time));
		}
		setState(NORMAL);
		setPull(0);
	}

	private void loadMore() {
		if (mLoadEnable && !mLoading && mState != REFRESHING && mListener != null) {
			mLoading = true;
			mFooter.findViewById(mRes[6]).setVisibility(VISIBLE);
			((TextView) mFooter.findViewById(mRes[7])).setText(mRes[13]);
			mListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.findViewById(mRes[6]).setVisibility(GONE);
		((TextView) mFooter.findViewById(mRes[7])).setText(mRes[12]);
	}

	private void setState(int state) {
		mState = state;
		View arrow = mHeader.findViewById(mRes[1]);
		arrow.setVisibility(state == REFRESHING ? INVISIBLE : VISIBLE);
		arrow.setRotation(state == READY ? 180 : 0);
		mHeader.findViewById(mRes[2]).setVisibility(state == REFRESHING ? VISIBLE : INVISIBLE);
		((TextView) mHeader.findViewById(mRes[3])).setText(mRes[8 + state]);
	}

	/** Shows the header this many pixels tall. */
	private void setPull(float height) {
		mPull = Math.max(0, height);
		mHeader.setPadding(0, (int) mPull - mHeaderHeight, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mRefreshEnable && mState != REFRESHING && getFirstVisiblePosition() == 0 && (mPull > 0 || dy > 0)) {
				mPulling = true;
				setPull(mPull + dy / 2);
				setState(mPull > mHeaderHeight ? READY : NORMAL);
				return true;
			}
			break;
		default:
			if (mPulling) {
				mPulling = false;
				if (mState == READY) {
					startRefresh();
				} else if (mState == NORMAL) {
					setPull(0);
				}
				// the pull is no tap on a row
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getFooterViewsCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mBar != null && mHeaderBar != null) {
			mBar.setVisibility(mHeaderBar.isShown() && mHeaderBar.getGlobalVisibleRect(new Rect()) ? GONE : VISIBLE);
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
