/*
 * Receives the parsed result or the Volley error of a request made through VolleyUtil.
 */
package com.lanvafen.ydt.volley;

import com.android.volley.VolleyError;

/**
 * 请求结果回调 (主线程)
 */
public interface IVolleyListener<T> {
	void onResponse(T t);

	void onErrorResponse(VolleyError volleyError);
}
