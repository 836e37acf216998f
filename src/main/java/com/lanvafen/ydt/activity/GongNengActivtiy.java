/*
 * Shows the feature-introduction page. It requests HTML content with fixed query parameters and
 * renders the content of a successful response in the ProgressWebView. A code other than "0" shows
 * the server message as a toast. A network error swaps in the failure view, whose click listener
 * calls loadingData again, so the user can retry without leaving the screen.
 */
package com.lanvafen.ydt.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.AboutYaoDianBaseModel;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能介绍
 */
public class GongNengActivtiy extends AbsBaseActivity {
    ProgressWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.about_yaodiantong);
        setBackgroundColor(Color.parseColor("#FFFFFF"));
        webView = (ProgressWebView) findViewById(R.id.about_yaodian);
        setNavigationBarTitleText("功能介绍");
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingData();
    }

    private void loadingData() {
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        // The same fixed values go out on every request, including each retry.
        params.put("appType", "4");
        params.put("via", "0");
        params.put("subject", "4");
        String url = PublicUrls.UrlBean.getItem("00011").url;
        VolleyUtil.getInstance(GongNengActivtiy.this).doGsonObjRequestGet(url, AboutYaoDianBaseModel.class, params, new IVolleyListener<AboutYaoDianBaseModel>() {
            @Override
            public void onResponse(AboutYaoDianBaseModel response) {
                // Called for every parsed response, whatever its code, before the code is checked.
                showNetworkRequestSuccessView();
                if ("0".equals(response.getCode())) {
                    String content=response.getData().getContent();
                    // Loaded as plain HTML in UTF-8, so '%' and '#' stay as they are.
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                } else if (response != null) {
                    if (response.getCode().contains("410")) {

                    } else if (response.getCode().contains("401")) {

                    }
                    // Every non-"0" code reaches this toast, whichever of the checks above
                    // matched.
                    ToastUtils.showToast(getContext(), response.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppLogger.e(volleyError.getMessage());
                showNetworkRequestFailureView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A retry re-enters loadingData, which shows the loading state again and
                        // sends a fresh request with the same parameters.
                        loadingData();
                    }
                });
            }
        });
    }
}
