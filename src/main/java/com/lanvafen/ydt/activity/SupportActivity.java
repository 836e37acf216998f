/*
 * Fetches the technical-support page text from the server and shows it in a WebView. onCreate sets
 * up the layout, title and back button, then calls loadingData. loadingData shows the loading view
 * and sends a GET with fixed appType, via and subject values to the URL registered under the
 * "00011" key. A response with code "0" has its content loaded as HTML; any other code shows the
 * server message as a toast. A network error shows the failure view, whose click runs loadingData
 * again, so each retry repeats the whole request.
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

/**
 * 技术支持
 */
public class SupportActivity extends AbsBaseActivity
{
	/**
	 * Assigned in onCreate before loadingData runs, so the response callback always finds it set.
	 */
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.support);
		setBackgroundColor(Color.parseColor("#FFFFFF"));
		webView=(WebView)findViewById(R.id.support_wv);
		setNavigationBarTitleText("技术支持");
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Called last, so the WebView and navigation bar already exist when a response is handled.
		loadingData();
		
	}
	
	
	private void loadingData()
	{
		// Cleared by showNetworkRequestSuccessView on any response, or replaced by the failure
		// view on a network error.
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("appType", "4");
		params.put("via", "0");
		// Of the activities here that use this same URL, UserActivity sends subject "1",
		// YinSiActivity sends "2" and this one sends "6".
		params.put("subject", "6");
		String url = PublicUrls.UrlBean.getItem("00011").url;
		VolleyUtil.getInstance(this).doGsonObjRequestGet(url, AboutYaoDianBaseModel.class, params, new IVolleyListener<AboutYaoDianBaseModel>()
				{

					@Override
					public void onResponse(AboutYaoDianBaseModel t) {
						// Runs before the code is checked, so the loading view is cleared even
						// when the server reports an error code.
						showNetworkRequestSuccessView();
						// "0".equals(...) keeps a null code from throwing; null codes fall into
						// the next branch.
						if (t != null && "0".equals(t.getCode())) {
							String content = t.getData().getContent();
							// Loaded as plain HTML in UTF-8, so '%' and '#' in the text stay as they
							// are and non-ASCII text such as Chinese renders correctly.
							webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
						} else if (t != null) {
							if (t.getCode().contains("410")) {
							} else if (t.getCode().contains("401")) {
							}
							// Codes containing "410" or "401" also reach this toast, because their
							// branches do nothing.
							ToastUtils.showToast(getContext(), t.getMessage());
						}
					}
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						AppLogger.e(volleyError.getMessage());
						// The retry listener calls loadingData, which shows the loading view again
						// before it resends the request.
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
