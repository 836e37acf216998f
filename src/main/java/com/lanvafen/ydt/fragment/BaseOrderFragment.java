/*
 * Shows a paged list of orders, 20 per page, from the URL PublicUrls gives for "46001", filtered
 * by the status a subclass returns from getStatus. It plugs into BaseListFragment through
 * prepareContentView, which inflates the layout and then wires the list in initView. Page 0 is
 * requested again on each onResume. Refresh and load-more go through getInfos with the shared
 * pageIndex. The response callback fills the adapter and posts a code to handler, which toggles
 * the list and empty view and the load-more state.
 */
package com.lanvafen.ydt.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.OrderResult;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.MListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：进一步获取订单信息
 */
public abstract class BaseOrderFragment extends BaseListFragment {
    private WaitFragAdapter mAdapter;
    private View view;
    protected MListView listView;
    /**
     * Zero-based page last asked for: reset to 0 by refresh and resume, raised before each
     * load-more, and lowered again when a load-more fails.
     */
    private int pageIndex = 0;
    private View emptyView;

    public static final int FRESHOVER = 1;
    public static final int FRESHOVER_WITH_DATA = 2;
    public static final int FRESHOVER_NO_DATA = 3;
    public static final int LOADMORE_WITH_DATA = 4;
    public static final int LOADMORE_NO_DATA = 5;

    /**
     * Values sent as the status parameter. Each subclass picks one in getStatus.
     */
    public static final String STATUS_WAIT = "2";

    public static final String STATUS_DELIVER = "3";

    public static final String STATUS_COMPLETE = "6";

    @Override
    protected View prepareContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.wait_frag, null);
        initView();
        return view;
    }

    public void initView() {
        listView = (MListView) view.findViewById(R.id.wait_frag_lv);
        emptyView = view.findViewById(R.id.empty_layout);

        // Tapping the empty view brings the list back and asks it to refresh, which retries page
        // 0.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.setFreshStatus();
            }
        });

        listView.setOnRefreshListener(new MListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                getInfos(getStatus(), pageIndex);
            }
        });

        listView.setOnLoadListener(new MListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                pageIndex += 1;
                getInfos(getStatus(), pageIndex);
            }
        });

        mAdapter = new WaitFragAdapter(getActivity(), new ArrayList<OrderResult.OrderInfo>());
        listView.setAdapter(mAdapter);
        // Starts a refresh as soon as the views are wired.
        listView.setFreshStatus();

    }

    public abstract String getStatus();

    /**
     * Each resume reloads page 0 by calling getInfos directly, not through the list's refresh, so
     * coming back to the screen shows current orders.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 0;
        getInfos(getStatus(), pageIndex);
    }

    @Override
    protected void prepareContentData() {
        super.prepareContentData();
    }

    /**
     * Runs on the looper of the thread that creates the fragment, so the request callbacks change
     * views there. Each working case also closes the list's refresh or load-more indicator.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FRESHOVER:
                    break;
                case FRESHOVER_WITH_DATA:
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                    // Same last-page rule as the goods list: fewer than 20 items on the first page
                    // turns load-more off, and a full one turns it back on (the reload on resume
                    // does not go through the list's refresh, which would do so itself).
                    listView.setCanLoadMore(mAdapter.getData().size() >= 20);
                    break;
                case FRESHOVER_NO_DATA:
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    listView.onRefreshComplete();
                    break;
                // Reached for an empty page, a non-"0" code or a null result on a later page. Any
                // of these marks the end of the list.
                case LOADMORE_NO_DATA:
                    listView.onLoadMoreComplete();
                    listView.setCanLoadMore(false);
                    break;
                case LOADMORE_WITH_DATA:
                    listView.onLoadMoreComplete();
                    // A full run after page pageIndex is (pageIndex + 1) * 20 items. After page 1
                    // that is 40, so holding 31 items means the page was short and load-more
                    // stops.
                    if (StringUtils.isListValidate(mAdapter.getData()) && mAdapter.getData().size() < (pageIndex + 1) * 20) {
                        listView.setCanLoadMore(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The final pageIndex parameter shadows the field, so the callbacks see the page this request
     * was made for. Unlike the goods list, status is always sent, and count stays at 20 to match
     * the handler's checks.
     */
    public void getInfos(String status, final int pageIndex) {
        String url = PublicUrls.UrlBean.getItem("46001").url;
        AppLogger.d("url = " + url);

        AppLogger.d(status);

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + pageIndex);
        params.put("count", "20");
        params.put("status", status);

        VolleyUtil.getInstance(getActivity()).doGsonObjRequestGet(url, OrderResult.class, params, new IVolleyListener<OrderResult>() {
            @Override
            public void onResponse(OrderResult t) {
                AndroidUtils.dismissLoading(mLoadingDialog);
                if (t != null) {
                    List<OrderResult.OrderInfo> datas = t.data;
                    // Data means code "0" and a list that passes isListValidate. Anything else
                    // goes down the no-data path, which is the empty view for page 0.
                    if ("0".equals(t.code) && StringUtils.isListValidate(datas)) {
                        if (pageIndex == 0) {
                            // Page 0 replaces the rows through setList, while later pages append.
                            mAdapter.setList(datas);
                            handler.sendEmptyMessage(FRESHOVER_WITH_DATA);
                        } else {
                            mAdapter.appendListData(datas);
                            handler.sendEmptyMessage(LOADMORE_WITH_DATA);
                        }
                    } else {
                        if (pageIndex == 0) {
                            handler.sendEmptyMessage(FRESHOVER_NO_DATA);
                        } else {
                            handler.sendEmptyMessage(LOADMORE_NO_DATA);
                        }
                    }
                } else {
                    if (pageIndex == 0) {
                        handler.sendEmptyMessage(FRESHOVER_NO_DATA);
                    } else {
                        handler.sendEmptyMessage(LOADMORE_NO_DATA);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppLogger.e(volleyError.getMessage());
                if (pageIndex == 0) {
                    handler.sendEmptyMessage(FRESHOVER_NO_DATA);
                } else {
                    // A page that did not arrive is not the end: load-more stays on and asks for
                    // that page again.
                    BaseOrderFragment.this.pageIndex = pageIndex - 1;
                    listView.onLoadMoreComplete();
                }
            }
        });
    }

}
