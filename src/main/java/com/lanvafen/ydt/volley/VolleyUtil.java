/*
 * Lazy singleton that builds GsonRequests for GET (query-string parameters) and POST (JSON body)
 * and adds them to the app's shared queue. It also shows network images through the shared
 * ImageLoader. IVolleyListener callbacks are adapted to Volley's listener pair.
 */
package com.lanvafen.ydt.volley;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.lanvafen.ydt.AppApplication;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 网络请求: 结果用 Gson 解析, 在主线程回调
 */
public class VolleyUtil {
	private static VolleyUtil instance;
	private final Context context;

	private VolleyUtil(Context context) {
		// Holding only the application context lets the singleton outlive any activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * synchronized so two threads cannot each create an instance. The first caller's context is
	 * used for good.
	 */
	public static synchronized VolleyUtil getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyUtil(context);
		}
		return instance;
	}

	/** GET, params 作为查询串 (可为 null) */
	public <T> void doGsonObjRequestGet(String url, Class<T> clazz, Map<String, String> params, final IVolleyListener<T> l) {
		if (params != null && !params.isEmpty()) {
			// Uri.Builder encodes each key and value. For example, "/list" with {page=2} becomes
			// "/list?page=2". A null or empty map leaves the URL as given.
			Uri.Builder builder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> param : params.entrySet()) {
				builder.appendQueryParameter(param.getKey(), param.getValue());
			}
			url = builder.build().toString();
		}
		// Params are null because GET sends no body. The method references route each result or
		// error to l.
		add(new GsonRequest<T>(Request.Method.GET, url, clazz, l::onResponse, l::onErrorResponse, null));
	}

	/** POST, body 以 JSON 发送 */
	public <T> void doGsonObjRequestPost(String url, Object body, Class<T> clazz, final IVolleyListener<T> l) {
		// The body is serialized once, here, so changes to the object after the call are not sent.
		final byte[] json = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
		add(new GsonRequest<T>(Request.Method.POST, url, clazz, l::onResponse, l::onErrorResponse, null) {
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() {
				// Overriding getBody makes Volley send this JSON instead of form-encoding
				// getParams.
				return json;
			}
		});
	}

	/** 显示网络图片; 资源 id 为 0 时不设置 */
	public void displayImage(String url, ImageView view, int defaultResId, int errorResId) {
		// With no URL, the default image is set unless its id is 0, and no request is made.
		if (TextUtils.isEmpty(url)) {
			if (defaultResId != 0) {
				view.setImageResource(defaultResId);
			}
			return;
		}
		// Volley's stock listener shows defaultResId while loading and errorResId on failure,
		// skipping either when it is 0.
		AppApplication.getImageLoader(context).get(url, ImageLoader.getImageListener(view, defaultResId, errorResId));
	}

	private void add(Request<?> request) {
		AppApplication.getHttpRequestQueue(context).add(request);
	}
}
