/*
 * Shows the version statement. HTML is fetched from endpoint 00011 with subject 3 and rendered in
 * a WebView. On a network error the base failure view is shown, with a retry that runs loadingData
 * again.
 */
package com.lanvafen.ydt.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.AboutYaoDianBaseModel;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class BanBenActivity extends AbsBaseActivity {

	WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRdContentView(R.layout.about_yaodiantong);
		
		setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		webView = (WebView) findViewById(R.id.about_yaodian);
		
		setNavigationBarTitleText("版本声明");
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		loadingData();
	}

	private void loadingData()
	{
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("appType", "4");
		params.put("via", "0");
		params.put("subject", "3");// 3是版本声明
		String url = PublicUrls.UrlBean.getItem("00011").url;
		VolleyUtil.getInstance(this).doGsonObjRequestGet(url, AboutYaoDianBaseModel.class, params,
				new IVolleyListener<AboutYaoDianBaseModel>() {

					@Override
					public void onResponse(AboutYaoDianBaseModel t) {
						// The success view is shown for every parsed reply, so a reply with a code
						// other than "0" only adds a toast over an empty page.
						showNetworkRequestSuccessView();
						if (t != null && "0".equals(t.getCode())) {
							String content = t.getData().getContent();
							// The content string is loaded as UTF-8 HTML text with no base URL.
							webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
						} else if (t != null) {
							if (t.getCode().contains("410")) {
							} else if (t.getCode().contains("401")) {
							}
							ToastUtils.showToast(getContext(), t.getMessage());
						}
					}

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						AppLogger.e(volleyError.getMessage());
						// Retry calls loadingData, which shows the loading state again and repeats
						// the same request.
						showNetworkRequestFailureView(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadingData();
							}
						});
					}
				});
	}
}
