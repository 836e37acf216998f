/*
 * Shows a paged list of scanned orders, 20 per page, from the URL PublicUrls gives for "46007",
 * filtered by the status a subclass returns from getStatus. prepareContentView inflates the
 * layout, and initView wires refresh and load-more to getDataInfo through the shared pageIndex.
 * Each onResume puts the list into its refresh state, which loads page 0. The response callback
 * fills the adapter and posts a code to handler, which toggles the list and empty view and the
 * load-more state.
 */
package com.lanvafen.ydt.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.ScanOrderResult;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.MListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseScanOrderFragment extends BaseListFragment {

    private View view;
    private MListView listView;
    /**
     * Zero-based page last asked for: set to 0 on refresh, raised before each load-more, and
     * lowered again when a load-more fails.
     */
    private int pageIndex = 0;
    private View emptyView;
    private ScanOrderAdapter mAdapter;

    public static final int FRESHOVER = 1;
    public static final int FRESHOVER_WITH_DATA = 2;
    public static final int FRESHOVER_NO_DATA = 3;
    public static final int LOADMORE_WITH_DATA = 4;
    public static final int LOADMORE_NO_DATA = 5;

    /**
     * Values sent as the status parameter and handed to the adapter. Subclasses return one from
     * getStatus.
     */
    public static final String SCAN_NO_ORDER = "0";

    public static final String SCAN_COMPLETE_ORDER = "6";


    @Override
    protected View prepareContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.scannoorder, null);
        initView();
        return view;
    }

    public abstract String getStatus();

    public void initView() {
        emptyView = view.findViewById(R.id.empty_layout);
        listView = (MListView) view.findViewById(R.id.scannoorder_lv);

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
                getDataInfo(pageIndex);
            }
        });

        listView.setOnLoadListener(new MListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                pageIndex += 1;
                getDataInfo(pageIndex);
            }
        });

        // The adapter is given null at first. The first successful page supplies its rows through
        // setList.
        mAdapter = new ScanOrderAdapter(getActivity(), null);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void prepareContentData() {
        super.prepareContentData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading starts here rather than in initView, so every resume refreshes from page 0.
        listView.setFreshStatus();

    }


    /**
     * Runs on the looper of the thread that creates the fragment. Each working case closes the
     * list's refresh or load-more indicator and sets the load-more state.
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
                    // A first page under 20 items is the last one: for example, 7 items turns
                    // load-more off.
                    if (StringUtils.isListValidate(mAdapter.getData())
                            && mAdapter.getData().size() < 20) {
                        listView.setCanLoadMore(false);
                    }
                    break;
                case FRESHOVER_NO_DATA:
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    listView.onRefreshComplete();
                    break;
                case LOADMORE_NO_DATA:
                    listView.onLoadMoreComplete();
                    listView.setCanLoadMore(false);
                    break;
                case LOADMORE_WITH_DATA:
                    listView.onLoadMoreComplete();
                    // Every loaded page stays in the adapter, so a full run is (pageIndex + 1) *
                    // 20. After page 1 that is 40, and 33 items means the end has been reached.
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
     * The final pageIndex parameter shadows the field, so the callbacks use the page this request
     * asked for. count is fixed at 20, which the handler's last-page checks assume.
     */
    public void getDataInfo(final int pageIndex) {
        String url = PublicUrls.UrlBean.getItem("46007").url;
        AppLogger.d("url = " + url);

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + pageIndex);
        params.put("count", "20");
        // The adapter gets the current status before each request, so it matches the rows that
        // come back.
        mAdapter.setOrderStatus(getStatus());
        params.put("status", getStatus());

        VolleyUtil.getInstance(getActivity()).doGsonObjRequestGet(url, ScanOrderResult.class, params, new IVolleyListener<ScanOrderResult>() {
            @Override
            public void onResponse(ScanOrderResult t) {
                if (t != null) {
                    List<ScanOrderResult.OrderInfoOfLine> datas = t.data;
                    // Only code "0" with a list that passes isListValidate is data. Anything else,
                    // including a null result, shows the empty view for page 0 or ends load-more
                    // for later pages.
                    if ("0".equals(t.code) && StringUtils.isListValidate(datas)) {
                        if (pageIndex == 0) {
                            // Page 0 replaces the rows, while later pages append.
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
                    BaseScanOrderFragment.this.pageIndex = pageIndex - 1;
                    listView.onLoadMoreComplete();
                }
            }
        });

    }

}
