/*
 * Shows a page in a ProgressWebView, taking its address from the webview_url extra and its title
 * from webview_title, and skipping either when it is absent. Links open inside the same view, and
 * the Back key steps through the view's history before the activity handles it.
 */
package com.lanvafen.ydt.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.widgets.ProgressWebView;

public class CommonWebViewActivity extends AbsBaseActivity {

    private ProgressWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.common_webview_activity);
        setBackgroundColor(Color.WHITE);
        //设置webView
        webView = (ProgressWebView) findViewById(R.id.webview);
        setWebView();
        //拿到传过来的URL
        if (getIntent().getStringExtra("webview_url") != null) {
            webView.loadUrl(getIntent().getStringExtra("webview_url"));
        }
        if (getIntent().getStringExtra("webview_title") != null) {
            setNavigationBarTitleText(getIntent().getStringExtra("webview_title"));
        }
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置webView
     */
    private void setWebView() {
        //支持js脚本
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this view
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on ACTION_DOWN only means one press steps back once, not a second time on
                // ACTION_UP.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                // Returning false when there is no history lets the activity handle Back, which
                // finishes it.
                return false;
            }
        });
    }
}
