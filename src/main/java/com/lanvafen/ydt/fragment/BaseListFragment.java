/*
 * Base list fragment that turns lifecycle callbacks into hooks for subclasses. onCreate calls
 * prepareContentData, onCreateView takes its view from prepareContentView, onStart calls
 * prepareViewChanged and onStop calls prepareRelease. Because onCreate runs first,
 * prepareContentData runs before any view exists.
 */
package com.lanvafen.ydt.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.widgets.MListView;

/**
 * Implements OnScrollListener, but scroll events reach it only if a subclass registers it with a
 * list.
 */
public abstract class BaseListFragment extends Fragment implements AbsListView.OnScrollListener {
    protected String TAG = "test";//子类可重载该参数，不重载显示的Log Tag将是test

    private View rootView;

    protected ListView mListView;

    protected Dialog mLoadingDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = prepareContentView(inflater);
        return rootView;
    }

    protected abstract View prepareContentView(LayoutInflater inflater);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareContentData();
    }

    @Override
    public void onStart() {
        super.onStart();
        prepareViewChanged();
    }

    protected void prepareViewChanged() {

    }

    protected void prepareContentData() {
    }

    protected void restoreContentData(Bundle savedInstanceState) {
    }

    /**
     * 在onStop中进行释放处理
     */
    protected void prepareRelease() {


    }

    @Override
    public void onStop() {
        super.onStop();
        prepareRelease();
    }

    /**
     * 列表Item异步加载延时策略
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //ListView滑动时延时加载图片
        if (mListView == view) {
            // isFling is true only for SCROLL_STATE_FLING. Idle and touch scrolling pass false.
            boolean isFling = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
            searchAsyncImageViews(view, isFling);
        }
    }

    private void searchAsyncImageViews(ViewGroup view, boolean pause) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Inflates the shared empty layout, sets its text from the string resource notext, and adds it
     * to the list's parent so that it fills the parent. The list must already sit in a parent
     * ViewGroup for the cast and addView to work.
     */
    protected void setEmptyView(MListView lv, int notext) {
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.common_listview_empty, null);
        RelativeLayout layout = (RelativeLayout) emptyView.findViewById(R.id.empty_layout);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.text_empty);
        tvEmpty.setText(getString(notext));
        ((ViewGroup) lv.getParent()).addView(emptyView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Setting a listener makes the layout clickable, so taps on it are taken here instead of
        // reaching views beneath it.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

}
