// A replacement for xUtils' HttpUtils: sends a request over java.net on a worker thread, answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /** Sends the request; the body of a 2xx answer goes to onSuccess as a String, anything else to onFailure. */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        // In this stub each request gets its own new thread, and send returns nothing to cancel it
        // with, unlike xUtils, whose send runs on a thread pool and returns an HttpHandler.
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(method.name());
                    for (String[] h : params.getHeaders()) conn.setRequestProperty(h[0], h[1]);
                    HttpEntity entity = params.getBodyEntity();
                    if (entity != null) {
                        if (conn.getRequestProperty("Content-Type") == null && entity.getContentType() != null) {
                            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                        }
                        conn.setDoOutput(true);
                        try (OutputStream out = conn.getOutputStream()) {
                            entity.writeTo(out);
                        }
                    }
                    int status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (in != null) {
                        try (InputStream is = in) {
                            byte[] b = new byte[8192];
                            for (int n; (n = is.read(b)) > 0; ) body.write(b, 0, n);
                        }
                    }
                    final String text = body.toString("UTF-8");
                    // Here a failure carries only a message; xUtils' HttpException also holds the
                    // HTTP status as its exception code.
                    if (status / 100 != 2) throw new HttpException("HTTP " + status + " " + text, null);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) text));
                        }
                    });
                } catch (Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e
                            : new HttpException(e.toString(), e);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }
}
