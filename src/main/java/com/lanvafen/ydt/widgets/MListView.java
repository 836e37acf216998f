/*
 * Wraps XListView with the app's header and footer layouts and tip strings. Its own listener turns
 * load-more back on for each refresh and forwards refresh and load-more to the callers' optional
 * listeners. The remaining methods pass through to XListView under names the screens use.
 */
package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvafen.ydt.R;

/**
 * Pull-to-refresh list with load-more, in the listheader_more/listfooter_more look. setFreshStatus
 * shows the refreshing header and calls onRefresh (the lists' first load goes through it); every
 * refresh turns load-more back on, since callers only ever turn it off.
 */
public class MListView extends XListView {

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public MListView(Context context, AttributeSet attrs) {
		// Header and footer layouts, their view ids and the tip strings go to XListView in one
		// array.
		super(context, attrs, new int[] { R.layout.listheader_more, R.id.head_arrowImageView, R.id.head_progressBar,
				R.id.head_tipsTextView, R.id.head_lastUpdatedTextView, R.layout.listfooter_more,
				R.id.pull_to_refresh_progress, R.id.load_more, R.string.p2refresh_pull_to_refresh,
				R.string.p2refresh_release_refresh, R.string.p2refresh_doing_head_refresh,
				R.string.p2refresh_refresh_lasttime, R.string.p2refresh_end_click_load_more,
				R.string.p2refresh_doing_end_refresh });
		setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Load-more is enabled before the caller's refresh runs, so a caller that finds no
				// more pages can turn it off in its response.
				setPullLoadEnable(true);
				// Either listener may be unset, and then the event is ignored.
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (mLoadMoreListener != null) {
					mLoadMoreListener.onLoadMore();
				}
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void setFreshStatus() {
		// Starts a refresh from code, which the screens use for their first load.
		startRefresh();
	}

	public void onRefreshComplete() {
		stopRefresh();
	}

	public void onLoadMoreComplete() {
		stopLoadMore();
	}

	/**
	 * Callers pass false when the last page has been reached. The next refresh sets it back to
	 * true.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		setPullLoadEnable(canLoadMore);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
