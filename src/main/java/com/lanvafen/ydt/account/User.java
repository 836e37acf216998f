/*
 * Serializable holder for the current user's account fields and login state, which can also
 * re-authenticate silently. autoLogin sends the stored telephone and password as a JSON body
 * through the application's request queue and parses the reply as LoginData. It then reports the
 * result to an optional callback. Both a non-"0" code and a network error reach the callback as a
 * new VolleyError carrying RELOGIN_ERROR, so callers see the same error for either cause.
 */
package com.lanvafen.ydt.account;

import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.bean.LoginData;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req40002;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.BTLoginAutherRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * user对象
 */
public class User implements Serializable {
    /**
     * Message carried by the errors that autoLogin passes to onfailure.
     */
    public static final String RELOGIN_ERROR = "error_relogin";
    private static final long serialVersionUID = -7766812118954418663L;
    /**
     * 是否已登录
     */
    public boolean logined;

    /**
     * telephone and password are the credentials autoLogin submits as username and password.
     */
    public String id, telephone, fullName, age, sex, headImage, emchat_id, emchat_pwd, password;

    /**
     * 登录方式
     */
    public LoginModeEnum loginMode;


    public enum LoginModeEnum {
        SMS_LOGIN,
        PWD_LOGIN
    }

    /**
     * 静默登陆
     *
     * @param autoLoginCallback 登录结果回调
     */
    public void autoLogin(final AutoLoginCallback autoLoginCallback) {
        Req40002 req40002 = new Req40002();
        req40002.setUsername(telephone);
        req40002.setPassword(password);
        req40002.setVia(0);
        JSONObject object = null;
        // If the JSON conversion throws, the exception is only printed, and the request is still
        // sent with a null body.
        try {
            object = new JSONObject(new Gson().toJson(req40002));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PublicUrls.UrlBean.getItem("40002").url;
        RequestQueue requestQueue = AppApplication.getHttpRequestQueue(AppApplication.getInstance());
        BTLoginAutherRequest authRequest = new BTLoginAutherRequest(url, object, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                AppLogger.d(response.toString());
                // An empty reply string triggers no callback at all. A null callback is accepted
                // and is simply never invoked.
                if (!TextUtils.isEmpty(response.toString())) {
                    LoginData loginData = new Gson().fromJson(response.toString(), LoginData.class);

                    if (autoLoginCallback != null) {
                        // Success requires a parsed reply whose code is "0"; any other code is
                        // reported as a RELOGIN_ERROR failure.
                        if (loginData != null
                                && loginData.code.equals("0")) {
                            autoLoginCallback.onSuccess();

                        } else {
                            VolleyError error = new VolleyError(RELOGIN_ERROR);
                            autoLoginCallback.onfailure(error);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (autoLoginCallback != null) {
                    // The original network error is replaced, so its details do not reach the
                    // callback.
                    VolleyError error_r = new VolleyError(RELOGIN_ERROR);
                    autoLoginCallback.onfailure(error_r);
                }
            }
        });
        requestQueue.add(authRequest);
    }


    /**
     * Receives the autoLogin outcome. At most one method fires per request, and neither fires when
     * the reply string is empty.
     */
    public interface AutoLoginCallback {
        void onSuccess();

        void onfailure(VolleyError error);
    }

}
