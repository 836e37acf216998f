/*
 * An earlier layout of the bill page that puts the totals in a header view added to the XListView,
 * while the list adapter gets no rows. onCreate builds the views, shows placeholder amounts, then
 * sends the same "41008" GET request. A response with code "0" passes its data to setInfo, which
 * writes the three totals into the header. One shared click listener handles both back images and
 * the history row.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.Map;

/**
 *账单查询页面
 *
 */
public class AccountQueryActivityBAK extends AbsBaseActivity {
    
    private AccountQueryAdapter accountQueryAdapter;
    /**
     * Inflated with a null parent and then added through addHeaderView; its child views are found
     * through header, not through the activity.
     */
    private View header;
    private XListView account_lv;
    private RelativeLayout barLayout, header_barLayout;
    private ImageView image_back, image_black;
    private RelativeLayout rl_title, rl_histroy;
    private TextView tv_money, tv_in_account, tv_un_account;
    private View view1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_query);
        
        initView();
        
        getAccountInfo();
    }
    
    public void initView() {
        account_lv = (XListView) findViewById(R.id.account_lv);
        header = LayoutInflater.from(this).inflate(R.layout.query_head_all, null);
        header_barLayout = (RelativeLayout) header.findViewById(R.id.header_barLayout);
        barLayout = (RelativeLayout) findViewById(R.id.bar_Layout);
        // The list receives both the page's bar and the header's own bar before the header is
        // added.
        account_lv.setBarlayout(barLayout);
        account_lv.setHeaderBarLayout(header_barLayout);
        account_lv.addHeaderView(header);
        
        tv_money = (TextView) header.findViewById(R.id.money);
        tv_in_account = (TextView) header.findViewById(R.id.ok_money);
        tv_un_account = (TextView) header.findViewById(R.id.no_money);
        
        // No amounts (0.00) show until setInfo replaces them, and they remain if the request fails.
        tv_money.setText(StringUtils.formatValue(40, 15, null));
        tv_in_account.setText(StringUtils.formatValue(25, 15, null));
        tv_un_account.setText(StringUtils.formatValue(25, 12, null));
        
        image_back = (ImageView) header.findViewById(R.id.image1);
        image_back.setOnClickListener(click);
        rl_histroy = (RelativeLayout) header.findViewById(R.id.rl_four);
        rl_histroy.setOnClickListener(click);
        
        rl_title = (RelativeLayout) findViewById(R.id.barLayout);
        image_black = (ImageView) findViewById(R.id.image2);
        image_black.setOnClickListener(click);
        view1 = findViewById(R.id.view1);
        
        // No list is passed, and nothing later gives the adapter rows; the orders in the response
        // are only logged.
        accountQueryAdapter = new AccountQueryAdapter(this, null);
        account_lv.setAdapter(accountQueryAdapter);
        
        // Only logged; nothing else reads it.
        final int headerViewsCount = account_lv.getHeaderViewsCount();
        AppLogger.e("headercount=" + headerViewsCount);
    }
    
    //返回
    public void onBackClick(View view) {
        // Uses scrollToFinishActivity, while the back images in the click listener call finish()
        // directly.
        scrollToFinishActivity();
    }
    
    public void getAccountInfo() {
        String url = PublicUrls.UrlBean.getItem("41008").url;
        AppLogger.d("url = " + url);
        
        Map<String, String> params = new HashMap<String, String>();
        VolleyUtil.getInstance(this).doGsonObjRequestGet(url, AccountResult.class, params,
                new IVolleyListener<AccountResult>() {
                    
                    @Override
                    public void onResponse(final AccountResult response) {
                        // Success is code "0": the totals show even with no orders, and setInfo
                        // ignores a missing data object.
                        if ("0".equals(response.code)) {
                            // get(0) relies on the list check here.
                            if (response.data != null && StringUtils.isListValidate(response.data.cashedOrderList)) {
                                AppLogger.d("result.Amount = " + response.data.cashedOrderList.get(0).finalPrice);
                            }
                            setInfo(response.data);
                        } else {
                            ToastUtils.showToast(getContext(), response.code);
                        }
                    }
                    
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            AppLogger.e(new String(networkResponse.data));
                        }
                    }
                });
    }
    
    public void setInfo(AccountResult.Result result) {
        // A null result leaves the placeholders from initView on screen.
        if (result != null) {
            // Each int total becomes a string by concatenation, so 1250 becomes "1250", and is
            // formatted with the same size arguments as its placeholder in initView.
            tv_money.setText(StringUtils.formatValue(40, 15, result.amountMoney + ""));
            tv_in_account.setText(StringUtils.formatValue(25, 15, result.cashedMoney + ""));
            tv_un_account.setText(StringUtils.formatValue(25, 12, result.unCashedMoney + ""));
        }
        
    }
    
    /**
     * 按钮点击事件
     */
    View.OnClickListener click = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Any id not listed falls through and does nothing.
            switch (v.getId()) {
                case R.id.image1:
                    finish();
                    break;
                case R.id.rl_four:
                    // Opens the history page; this page stays on the back stack beneath it.
                    Intent it_histroy = new Intent(AccountQueryActivityBAK.this, AccountHistroyActivity.class);
                    startActivity(it_histroy);
                    break;
                case R.id.image2:
                    finish();
                    break;
            }
        }
    };
}
