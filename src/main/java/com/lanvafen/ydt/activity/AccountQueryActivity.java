/*
 * Shows the account's settlement totals and its cashed orders in an XListView, with a top bar that
 * fades in as the list scrolls. onCreate wires the views and then sends one GET request. Its
 * response passes the totals to the adapter as a NewResult and copies the orders into listAll, the
 * list the adapter was built on. onScroll reads the first visible row's offset to set the alpha of
 * the bar views. Pull-to-refresh only closes its indicator after a delay and sends no new request.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.AccountQueryAdapter;
import com.lanvafen.ydt.bean.AccountResult;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *账单查询页面
 *
 */
public class AccountQueryActivity extends AbsBaseActivity implements XListView.IXListViewListener, AbsListView.OnScrollListener {
    
    /**
     * Built in initView over listAll; onCreate calls initView before getAccountInfo, so the
     * adapter exists before any response arrives.
     */
    private AccountQueryAdapter accountQueryAdapter;
    /**
     * The orders of the latest response; they are copied into listAll, the list the adapter shows.
     */
    private  List<AccountResult.Result.OrderCashedInfo> list;
    private XListView account_lv;
    /**
     * Created on the UI thread with the activity, so onRefresh's delayed stop also runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout bar_Layout;
    private LinearLayout alphaLayout;
    private TextView bar_title; //标题
    private ImageView bar_image;//左侧返回图片
    /**
     * The adapter keeps this exact instance, so new rows go in by clear/addAll and the field is
     * never reassigned.
     */
    private List<AccountResult.Result.OrderCashedInfo> listAll = new ArrayList<AccountResult.Result.OrderCashedInfo>();
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_query);
        
        initView();
        
        getAccountInfo();
    }
    
    public void initView() {
        
        account_lv = (XListView) findViewById(R.id.account_lv);
        account_lv.setOnScrollListener(this);
        account_lv.setXListViewListener(this);
        // Loading more is turned off here and its footer is removed below, so the list holds only
        // what one request returns.
        account_lv.setPullLoadEnable(false);
        account_lv.setPullRefreshEnable(true);
      
        bar_Layout = (RelativeLayout) findViewById(R.id.bar_Layout);
        alphaLayout = (LinearLayout) findViewById(R.id.alphaLayout);
        bar_image = (ImageView) findViewById(R.id.image2);
        bar_title = (TextView) findViewById(R.id.bar_title); 
        
        accountQueryAdapter = new AccountQueryAdapter(this, listAll);
        account_lv.setAdapter(accountQueryAdapter);
        account_lv.removeLoadMore();
        
        // Only logged; nothing else reads it.
        final int headerViewsCount = account_lv.getHeaderViewsCount();
        AppLogger.e("headercount=" + headerViewsCount);
    }
    
    //返回
    public void onBackClick(View view) {
        scrollToFinishActivity();
    }
    
    public void getAccountInfo() {
        // Endpoint "41008" is looked up in the URL table, and the params map stays empty.
        String url = PublicUrls.UrlBean.getItem("41008").url;
        AppLogger.d("url = " + url);

        Map<String, String> params = new HashMap<String, String>();
        VolleyUtil.getInstance(this).doGsonObjRequestGet(url, AccountResult.class, params,
                new IVolleyListener<AccountResult>() {
                    
                    @Override
                    public void onResponse(final AccountResult response) {
                        // Any code other than "0" shows the raw code string in a toast rather than
                        // a message.
                        if ("0".equals(response.code)) {
                            if (response.data != null) {
                                // The totals reach the adapter before the order list is checked,
                                // so they show even when there are no orders.
                                accountQueryAdapter.setResult(new NewResult(response.data.amountMoney,response.data.cashedMoney,response.data.unCashedMoney,response.data.firstCashedTime,response.data.lastCashedTime));
                                list =  response.data.cashedOrderList;
                                // When isListValidate rejects the list, listAll keeps its earlier
                                // rows and the list shows the empty-state tip instead.
                                if(StringUtils.isListValidate(list)){
                                    listAll.clear();
                                    listAll.addAll(list);
                                    // Needed after changing listAll in place, or the adapter keeps
                                    // drawing the old rows.
                                    accountQueryAdapter.notifyDataSetChanged();
                                }else{
                                    setEmptyView(account_lv, R.string.fresh_empty_tips);
                                }
                            } else {
                                AppLogger.e("AccountResult obj is null !");
                            }
                        } else {
                            ToastUtils.showToast(getContext(), response.code);
                        }
                    }
                    
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley leaves networkResponse null when no HTTP reply came back, so only
                        // server replies get their body logged; the user sees nothing in either
                        // case.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            AppLogger.e(new String(networkResponse.data));
                        }
                    }
                });
    }

    
    @Override
    public void onRefresh() {
        // Stops the refresh animation 1.5 s later; listAll and the totals stay as they were.
        mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                account_lv.stopRefresh();
            }
        }, 1500);
        
    }
    
    @Override
    public void onLoadMore() {
        
    }




@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {

}

@Override
public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // The cast holds because this listener is registered only on account_lv.
    XListView listView = (XListView) view;
    // Child 0 is the first visible row on screen, not adapter position 0; its top goes negative as
    // it scrolls off.
    View c = listView.getChildAt(0);

    if (c != null) {
        int top = c.getTop();
        int measuredHeight = 0;
        int ABSHEIGHT = 0;
        
        // While row 0 is the first visible row, the bar is hidden.
        if (firstVisibleItem == 0) {
            bar_Layout.setVisibility(View.GONE);
        }
        
        if (firstVisibleItem == 1) {
            bar_Layout.setVisibility(View.VISIBLE);
            
            // Example: a row 400 px high and an alphaLayout 100 px high give measuredHeight 300;
            // at top -75, f = 75/300 × 2 = 0.5, and f reaches 1 after 150 px of scrolling.
            ABSHEIGHT = Math.abs(top);
            measuredHeight = c.getMeasuredHeight() - alphaLayout.getMeasuredHeight();
            float f =((float) ABSHEIGHT / (float) measuredHeight)*2;
            bar_title.setAlpha(f);
            bar_image.setAlpha(f);
            // The title and image already got the raw f; only alphaLayout gets the cutoff, so in
            // the example at top -15, f = 0.1 and alphaLayout is fully transparent while the title
            // shows faintly.
            if(f <= 0.1f){
                f = 0.0f;
            }
            alphaLayout.setAlpha(f);
        } else if (firstVisibleItem > 1) {
            // Past row 1 the background is held fully opaque; the title and image keep their last
            // alpha.
            alphaLayout.setAlpha(1);
        }
    }
}
      /**
       * Carries the five totals from the response to AccountQueryAdapter.setResult; as a
       * non-static inner class, each instance also holds a reference to this activity.
       */
      public class NewResult { 
    /** 已结算金额 */
    public int amountMoney;

    /** 已提现金额 */
    public int cashedMoney;

    /** 未提现金额 */
    public int unCashedMoney;

    /** 首次提现时间 */
    public String firstCashedTime;

    /** 最后提现时间 */
    public String lastCashedTime;

    public NewResult(int amountMoney,int cashedMoney,int unCashedMoney,String firstCashedTime,String lastCashedTime) {
        this.amountMoney = amountMoney;
        this.cashedMoney = cashedMoney;
        this.unCashedMoney = unCashedMoney;
        this.firstCashedTime = firstCashedTime;
        this.lastCashedTime = lastCashedTime;
    }
}
}
