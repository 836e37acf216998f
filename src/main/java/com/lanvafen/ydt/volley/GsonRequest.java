/*
 * Volley request that sends the cookie saved at login, decodes the body with the response charset,
 * and maps it with Gson onto clazz. Parse failures reach the error listener as ParseError, and
 * successes are delivered to the given listener.
 */
package com.lanvafen.ydt.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回结果用 Gson 解析为 clazz 的请求; 带上登录时保存的会话 cookie
 */
public class GsonRequest<T> extends Request<T> {
	private final Class<T> clazz;
	private final Response.Listener<T> listener;
	private final Map<String, String> params;

	public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.listener = listener;
		this.params = params;
		// Caching is off, so every call goes to the network.
		setShouldCache(false);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley form-encodes these as the body for POST and PUT when getBody is not overridden;
		// null means no body. VolleyUtil passes null.
		return params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		// The cookie is read for each request, so a login made after this request was built is
		// still picked up.
		String cookie = SharedPreferencesUtil.Build(AppApplication.getInstance()).getStringValue(BTLoginAutherRequest.COOKIE_KEY);
		// A missing cookie is stored as "", and then no Cookie header is sent.
		if (cookie != null && cookie.length() > 0) {
			headers.put("Cookie", cookie);
		}
		return headers;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header and falls back to UTF-8 when none is
			// named.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			T result = new Gson().fromJson(json, clazz);
			// Gson returns null for an empty body, which is reported as a parse error rather than
			// delivered as a null result.
			if (result == null) {
				return Response.error(new ParseError(response));
			}
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any failure, such as malformed JSON or an unknown charset, becomes a ParseError for
			// the error listener.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// Volley calls this on the main thread.
		listener.onResponse(response);
	}
}
