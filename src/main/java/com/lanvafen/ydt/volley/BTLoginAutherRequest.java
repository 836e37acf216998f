/*
 * Posts a JSON login body without caching. While the response is parsed, it stores the session
 * cookie for GsonRequest to send on later calls, then leaves JSON parsing to the parent.
 */
package com.lanvafen.ydt.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.util.SharedPreferencesUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * 登录请求 (POST JSON); 保存返回的会话 cookie, 之后的请求都带上它
 */
public class BTLoginAutherRequest extends JsonObjectRequest {
	public static final String COOKIE_KEY = "cookie_key";

	public BTLoginAutherRequest(String url, JSONObject body, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, body, listener, errorListener);
		// Caching is off so a login always reaches the server and a fresh cookie is saved.
		setShouldCache(false);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		for (Map.Entry<String, String> header : response.headers.entrySet()) {
			// The header name is matched without regard to case. Each match overwrites the stored
			// value, so the last one seen wins.
			if ("Set-Cookie".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
				// Keeps only the name=value pair before the first ';': "sid=abc; Path=/; HttpOnly"
				// is stored as "sid=abc".
				String cookie = header.getValue().split(";")[0].trim();
				SharedPreferencesUtil.Build(AppApplication.getInstance()).putStringValue(COOKIE_KEY, cookie);
			}
		}
		return super.parseNetworkResponse(response);
	}
}
