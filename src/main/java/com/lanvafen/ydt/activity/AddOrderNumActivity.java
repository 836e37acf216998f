/*
 * Screen for entering a missing receipt number for an order. A TextWatcher mirrors the typed text
 * into a large preview view, which a tap hides. onConfirmClick shows a loading dialog and posts
 * the number, with the order number from the launching intent, to endpoint "46008". It dismisses
 * the dialog on either outcome, and success closes the screen.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.ReceiptImageInfo;
import com.lanvafen.ydt.bean.Req46008;
import com.lanvafen.ydt.fragment.store.bean.AddSearchResult;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 补录单号界面
 */
public class AddOrderNumActivity extends AbsBaseActivity {
    EditText et_small;
    TextView tv_big;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.activity_add_order_num);
        setNavigationBarTitleText(R.string.add_order_num);
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        et_small = (EditText) findViewById(R.id.et_num);
        // Shows an enlarged copy of et_small's text.
        tv_big = (TextView) findViewById(R.id.scan_zoom);
        et_small.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String et_str = s.toString();
                // Every edit shows the preview again, even after a tap hid it; clearing the field
                // hides it.
                if (et_str.length() > 0) {
                    tv_big.setText(et_str);
                    tv_big.setVisibility(View.VISIBLE);
                } else {
                    tv_big.setVisibility(View.GONE);
                }
            }
        });
        tv_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               tv_big.setVisibility(View.GONE);
            }
        });
    }

    public void onConfirmClick(View view) {
        // showLoading receives the current dialog and returns the one to keep; both response
        // callbacks dismiss it.
        mLoadingDialog = AndroidUtils.showLoading(AddOrderNumActivity.this, mLoadingDialog);
        String url = PublicUrls.UrlBean.getItem("46008").url;
        AppLogger.d("url = " + url);
        url = url.replace("api.example", "192.168.20.123");
        Req46008 req46008 = new Req46008();
        List<ReceiptImageInfo> infos = new ArrayList<ReceiptImageInfo>();
        // Blank or whitespace-only input sends an empty receipt list; otherwise one entry goes out
        // with the text exactly as typed, untrimmed.
        if (et_small.getText().toString().trim().length() != 0) {
            ReceiptImageInfo info = new ReceiptImageInfo();
            info.receiptNumber = et_small.getText().toString();
            infos.add(info);
        }
        req46008.setReceiptImageInfo(infos);
        // Read from the "orderNum" extra, a different key from the "orderNumber" that
        // AddMailActivity reads.
        req46008.setOrderNumber(getIntent().getStringExtra("orderNum"));
        VolleyUtil.getInstance(this).doGsonObjRequestPost(url, req46008, AddSearchResult.class, new IVolleyListener<AddSearchResult>() {
            @Override
            public void onResponse(AddSearchResult response) {
                AndroidUtils.dismissLoading(mLoadingDialog);
                // On failure the server's message is shown; the response is logged in both cases.
                if (response.code.equals("0")) {
                    ToastUtils.showToast("处理成功!");
                    finish();
                } else
                    ToastUtils.showToast(response.message);
                AppLogger.e(response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the dialog is closed; the user gets no message and the screen stays open.
                AndroidUtils.dismissLoading(mLoadingDialog);
            }
        });
    }
}
