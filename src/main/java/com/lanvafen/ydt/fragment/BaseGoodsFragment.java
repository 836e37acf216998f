/*
 * Shows a paged list of goods fetched from a server, 20 items per page. Subclasses supply the
 * endpoint through getUrl and may narrow the list through getProductType. That type is sent as the
 * status parameter and handed to the adapter. Pull-to-refresh and load-more both call
 * getAllGoodsInfos with the shared pageIndex. The response callback fills the adapter and posts
 * one of the FRESHOVER or LOADMORE codes to handler, which switches between the list and the empty
 * view and decides whether load-more stays on.
 */
package com.lanvafen.ydt.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.fragment.adapter.AllGoodsAdapter;
import com.lanvafen.ydt.fragment.store.bean.GoodsResult;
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
 * 描述：全部商品
 */
public abstract class BaseGoodsFragment extends Fragment {
    protected MListView listView;
    private AllGoodsAdapter mAdapter;
    private View view;
    private Dialog mLoadingDialog;
    private View emptyView;
    /**
     * Zero-based page last asked for: refresh sets it to 0, load-more raises it before the
     * request, and a failed load-more lowers it again.
     */
    private int pageIndex = 0;

    /**
     * Values sent as the status parameter. The empty one means no filter, so no status is sent and
     * the adapter gets no product type.
     */
    public static final String TYPE_ALL_PRODUCT = "";
    public static final String TYPE_UP_PRODUCT = "1";
    public static final String TYPE_DOWN_PRODUCT = "0";

    /**
     * Message codes for handler. FRESHOVER is accepted but changes nothing.
     */
    public static final int FRESHOVER = 1;
    public static final int FRESHOVER_WITH_DATA = 2;
    public static final int FRESHOVER_NO_DATA = 3;
    public static final int LOADMORE_WITH_DATA = 4;
    public static final int LOADMORE_NO_DATA = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_allgoods, null);
        emptyView = view.findViewById(R.id.empty_layout);
        // Tapping the empty view hides it, shows the list again and asks the list to refresh,
        // which retries page 0.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.setFreshStatus();
            }
        });


        listView = (MListView) view.findViewById(R.id.lv);
        listView.setOnRefreshListener(new MListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                getAllGoodsInfos(getUrl(), getProductType(), pageIndex);
            }
        });

        listView.setOnLoadListener(new MListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                pageIndex += 1;
                getAllGoodsInfos(getUrl(), getProductType(), pageIndex);
            }
        });


        mAdapter = new AllGoodsAdapter(getActivity(), new ArrayList<GoodsResult.Result>());
        // Integer.parseInt runs only for a non-empty type such as "1" or "0". A subclass that
        // returned a non-numeric type would get a NumberFormatException here.
        if (!TextUtils.isEmpty(getProductType())) {
            mAdapter.setProductType(Integer.parseInt(getProductType()));
        }
        listView.setAdapter(mAdapter);
        // Puts the list into its refresh state so the first page loads as soon as the view is
        // built.
        listView.setFreshStatus();

        return view;
    }

    /**
     * Defaults to TYPE_ALL_PRODUCT. Subclasses override it to filter both the request and the
     * adapter.
     */
    protected String getProductType() {
        return TYPE_ALL_PRODUCT;
    }

    public abstract String getUrl();

    /**
     * StoreManagerActivity forwards the results of the add and search screens here. A change made
     * there reloads the list, if this tab's view exists (a tab not shown loads when it is shown).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && getView() != null) {
            listView.setFreshStatus();
        }
    }

    /**
     * Built on the looper of the thread that creates the fragment, so the request callbacks change
     * views there. Each case that does work also ends the list's refresh or load-more indicator.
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
                    // A first page with fewer than 20 items is the last one: for example, 12 items
                    // turns load-more off. A full page of 20 leaves it as it was.
                    if (StringUtils.isListValidate(mAdapter.getData()) && mAdapter.getData().size() < 20) {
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
                    // This is also reached on non-"0" codes, so a page the server refuses turns
                    // load-more off as well.
                    listView.setCanLoadMore(false);
                    break;
                case LOADMORE_WITH_DATA:
                    listView.onLoadMoreComplete();
                    // The adapter holds every page loaded so far, so a full run is (pageIndex + 1)
                    // * 20. After page 2 that is 60, so holding 55 items means the last page was
                    // short and load-more stops.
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
     * was made for even if the field changes meanwhile. count is fixed at 20, which the handler's
     * last-page checks depend on.
     */
    public void getAllGoodsInfos(String url, String productType, final int pageIndex) {
        AppLogger.d("url = " + url);

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + pageIndex);
        params.put("count", "20");

        if (!TextUtils.isEmpty(productType))
            params.put("status", productType);

        VolleyUtil.getInstance(getActivity()).doGsonObjRequestGet(url, GoodsResult.class, params, new IVolleyListener<GoodsResult>() {
            @Override
            public void onResponse(GoodsResult t) {

                AndroidUtils.dismissLoading(mLoadingDialog);
                if (t != null) {
                    List<GoodsResult.Result> datas = t.data;
                    // Only code "0" with a list that passes isListValidate counts as data.
                    // Anything else, including a null result, becomes a no-data message: the empty
                    // view for page 0, or load-more off for later pages.
                    if ("0".equals(t.code) && StringUtils.isListValidate(datas)) {
                        if (pageIndex == 0) {
                            // Page 0 replaces the adapter's rows, while later pages append to
                            // them.
                            mAdapter.setListData(datas);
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
                AndroidUtils.dismissLoading(mLoadingDialog);
                if (pageIndex == 0) {
                    handler.sendEmptyMessage(FRESHOVER_NO_DATA);
                } else {
                    // A page that did not arrive is not the end: load-more stays on and asks for
                    // that page again.
                    BaseGoodsFragment.this.pageIndex = pageIndex - 1;
                    listView.onLoadMoreComplete();
                }

            }
        });
    }
}
