/*
 * Fetches the user-agreement text from the server and shows it in a WebView. It uses the same
 * "00011" URL and flow as the other page screens here, with subject "1". A response with code "0"
 * loads the content as HTML; other codes toast the message. A network error shows the failure
 * view, whose click reruns loadingData.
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

public class UserActivity extends AbsBaseActivity {
	/**
	 * Assigned in onCreate before loadingData runs, so the callback finds it set.
	 */
	WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.about_yaodiantong);
		setBackgroundColor(Color.parseColor("#FFFFFF"));
		webView = (WebView) findViewById(R.id.about_yaodian);
		setNavigationBarTitleText("用户协议");
		loadingData();
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadingData()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("appType", "4");
		params.put("via", "0");
		// Subject "1" selects the document; YinSiActivity uses the same layout with subject "2".
		params.put("subject", "1");
		String url = PublicUrls.UrlBean.getItem("00011").url;
		VolleyUtil.getInstance(this).doGsonObjRequestGet(url, AboutYaoDianBaseModel.class, params, new IVolleyListener<AboutYaoDianBaseModel>() {

			@Override
			public void onResponse(AboutYaoDianBaseModel t) {
				// Clears the failure view a retry may have left.
				showNetworkRequestSuccessView();
				// t is dereferenced without a null check, so a null response would throw here.
				if ("0".equals(t.getCode())) {
					String content = t.getData().getContent();
					// Loaded as plain HTML in UTF-8, so '%' and '#' stay as they are and
					// non-ASCII text renders correctly.
					webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
				} else {
					ToastUtils.showToast(getContext(), t.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				AppLogger.e(volleyError.getMessage());

				// Each retry click resends the full request.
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
