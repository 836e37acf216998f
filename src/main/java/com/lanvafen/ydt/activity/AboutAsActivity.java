/*
 * Fetches an about-us text from the server and shows it in a WebView. onCreate sets up the white
 * page, the navigation bar and the back button, then calls loadingData. loadingData shows a
 * loading view and issues a GET through VolleyUtil, with the reply parsed into
 * AboutYaoDianBaseModel. The listener then loads the returned HTML, shows the server's message as
 * a toast, or, on a network error, shows a failure view whose click repeats loadingData.
 */
package com.lanvafen.ydt.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.AboutYaoDianBaseModel;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req00011;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们
 */
public class AboutAsActivity extends AbsBaseActivity {

    private WebView webView;
    private TextView title,content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRdContentView(R.layout.aboutas);
        setBackgroundColor(Color.parseColor("#FFFFFF"));//修改默认背景色

        webView = ((WebView)findViewById(R.id.webview));
        setNavigationBarTitleText("关于我们");
        setNavigationBarLeftButton(R.drawable.fanhui);
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadingData();
    }


    /**
     * Called from onCreate and again from the failure view's retry handler, and each call shows
     * the loading view and sends a new request.
     */
    private void loadingData() {

        //显示loadView
        showLoading();

        final Req00011 req00011 = new Req00011();
        req00011.appType = 4;
        req00011.subject = 5;
        req00011.via = 0;
        //封装参数
        Map<String,String> params = new HashMap<String,String>();
        // These go to the GET request as strings: appType 4, via 0 and subject 5.
        params.put("appType","4");
        params.put("via","0");
        params.put("subject","5");
        // The endpoint is looked up by the key "00011" in PublicUrls.UrlBean rather than written
        // here.
        String url = PublicUrls.UrlBean.getItem("00011").url;
        VolleyUtil.getInstance(this).doGsonObjRequestGet(url,AboutYaoDianBaseModel.class,params,new IVolleyListener<AboutYaoDianBaseModel>() {
            @Override
            public void onResponse(AboutYaoDianBaseModel respObj) {
                // The success view replaces the loading view for every parsed reply, including one
                // whose code is not "0".
                showNetworkRequestSuccessView();
                AppLogger.d("message = "+respObj.getMessage());
                // Only code "0" carries HTML content, loaded as plain HTML in UTF-8 so that '%'
                // and '#' stay as they are.
                if ("0".equals(respObj.getCode())) {

                    String dataContent = respObj.getData().getContent();
                    // With a null base URL, WebView uses about:blank as the page's origin, so
                    // relative links in the content have no server base to resolve against.
                    webView.loadDataWithBaseURL(null, dataContent, "text/html", "UTF-8", null);
                } else {
                    if(respObj != null) {
                        if(respObj.getCode().contains("410")) {
                        }else if(respObj.getCode().contains("401")) {
                        }

                        // Every code other than "0" ends here, showing the server's message as a
                        // toast while the WebView stays empty.
                        ToastUtils.showToast(getContext(), respObj.getMessage());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppLogger.e(volleyError.getMessage());
                // The click reruns the whole request, so the loading view appears again before the
                // next reply or failure.
                showNetworkRequestFailureView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadingData();
                    }
                });
            }
        });


    }
}
