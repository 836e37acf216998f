/*
 * Builds a sign-up form of phone, verification code and password, and wires its buttons to two
 * server requests. The counter button checks the phone number and calls getValidCode, which posts
 * a 40007 request and starts the countdown only when the response code is "0". The register button
 * runs checkValid and, if every check passes, posts a 40001 request with the three field values.
 * On code "0" it opens New_LoginActivity with that request attached and finishes the host
 * activity. Requests, toasts and navigation all use mActivity, which is set in onActivityCreated,
 * while the eye icon separately toggles whether the password text is shown.
 */
package com.lanvafen.ydt.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.New_LoginActivity;
import com.lanvafen.ydt.activity.UserActivity;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req40001;
import com.lanvafen.ydt.bean.Req40007;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.CounterButton;
import com.lanvafen.ydt.widgets.VerificationInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DyFragment extends Fragment {
    /**
     * Host activity captured in onActivityCreated; it stays null until then, and the click
     * handlers and getValidCode rely on it for requests, toasts and navigation.
     */
    Activity mActivity;
    /**
     * True after a tap that revealed the password, false when the next tap will reveal it; the eye
     * icon flips it after each change.
     */
    boolean isShowPassword = false;
    EditText et_dy_phone;
    EditText et_dy_yz;
    EditText et_dy_pwd;
    CounterButton dy_cb;
    Button rl_regist;
    ImageView image_dy_see;

    private Dialog mLoadingDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taken here rather than in onCreateView; the listeners attached there read it only when
        // clicked, which happens after this has run.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dy_frag, container, false);
        et_dy_phone = (EditText) view.findViewById(R.id.et_dy_phone);
        et_dy_yz = (EditText) view.findViewById(R.id.et_dy_yz);
        et_dy_pwd = (EditText) view.findViewById(R.id.et_dy_pwd);
        dy_cb = (CounterButton) view.findViewById(R.id.dy_cb);
        rl_regist = (Button) view.findViewById(R.id.rl_regist);
        image_dy_see = (ImageView) view.findViewById(R.id.image_dy_see);

        // The countdown is only configured here; it begins in getValidCode, and only after the
        // server accepts the code request.
        dy_cb.setTimeCount(60 * 1000, 1 * 1000);
        dy_cb.setOnTimerCountClickListener(new CounterButton.OnTimerCountClickListener() {

            @Override
            public VerificationInfo onClick(final View v) {
                // Same first two checks as checkValid, run in order; the first failure shows its
                // toast and no request is sent.
                if (TextUtils.isEmpty(et_dy_phone.getText().toString().trim())){
                    ToastUtils.showToast("请输入手机号");
                }
                else if (!StringUtils.isMobileNO(et_dy_phone.getText().toString())) {
                    ToastUtils.showToast(mActivity, "请输入正确的手机号码");
                }
                else if (dy_cb.getText().toString().equals("获取验证码")) {
                    getValidCode();
                }
                // The listener always returns null; the request result is handled in
                // getValidCode's own callbacks.
                return null;

            }

        });
        // 服务协议
        view.findViewById(R.id.user_protocol).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(DyFragment.this.getActivity(), UserActivity.class);
                startActivity(intent);
            }

        });
        // 是否显示密码
        image_dy_see.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Picks the method from the state before the flip: with isShowPassword false, the
                // first tap applies HideReturnsTransformationMethod and reveals the text, then the
                // flag becomes true so the next tap masks it again.
                et_dy_pwd.setTransformationMethod(isShowPassword ? PasswordTransformationMethod.getInstance()
                        : HideReturnsTransformationMethod.getInstance());
                isShowPassword = !isShowPassword;

                // 如果选了，再次设置Edittext内容后，放置在最后
                et_dy_pwd.setSelection(et_dy_pwd.getText().length());
            }

        });
        // 注册
        rl_regist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Nothing is sent unless checkValid passes; it has already shown a toast for the
                // first failing field.
                if (checkValid()) {
                    final String userName = et_dy_phone.getText().toString();
                    final String passWord = et_dy_pwd.getText().toString();
                    String verifyCode = et_dy_yz.getText().toString();
                    final Req40001 req40001 = new Req40001();
                    req40001.setUsername(userName);
                    req40001.setPassword(passWord);
                    req40001.setVerifyCode(verifyCode);
                    // The endpoint is looked up in PublicUrls by the key "40001"; the code request
                    // uses "40007" the same way.
                    String url = PublicUrls.UrlBean.getItem("40001").url;
                    VolleyUtil.getInstance(mActivity).doGsonObjRequestPost(url, req40001,
                            BaseResponse.class, new IVolleyListener<BaseResponse>() {

                                @Override
                                public void onResponse(final BaseResponse t) {
                                    // Code "0" marks success: the request object, holding
                                    // username, password and code, goes to the login screen as the
                                    // "user" extra, and finish() removes this screen from the back
                                    // stack.
                                    if (t.code.equals("0")) {
                                        Intent intent = new Intent(mActivity, New_LoginActivity.class);
                                        intent.putExtra("user", req40001);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }
                                    else {
                                        // Any other code shows the server's message and leaves the
                                        // form as it is, so the user can correct it and tap again.
                                        ToastUtils.showToast(t.message);
                                    }
                                    AppLogger.e(t.toString());
                                }

                                @Override
                                public void onErrorResponse(final VolleyError volleyError) {
                                    // A transport failure shows the error's message; the form is
                                    // kept for another try.
                                    ToastUtils.showToast(volleyError.getMessage());
                                    AppLogger.e(volleyError.getLocalizedMessage());
                                }
                            });
                }

            }
        });

        return view;
    }

    /**
     * 校验用户输入的信息的合法性
     *
     * @return true 合法，false不合法
     */
    protected boolean checkValid() {
        // Checks run in this fixed order and stop at the first failure, so each tap shows at most
        // one toast.
        if (TextUtils.isEmpty(et_dy_phone.getText().toString().trim())){
            ToastUtils.showToast("请输入手机号");
            return false;
        }
        if (!StringUtils.isMobileNO(et_dy_phone.getText().toString())) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }

        if (TextUtils.isEmpty(et_dy_yz.getText().toString().trim())) {
            ToastUtils.showToast("请输入验证码");
            return false;
        }

        // Emptiness is judged after trimming, so a password made only of spaces is rejected here;
        // the pattern below sees the untrimmed text.
        if (TextUtils.isEmpty(et_dy_pwd.getText().toString().trim())) {
            ToastUtils.showToast("请输入密码");
            return false;
        }
        // matches() requires the whole text to fit: "abc123" passes, "abc12" fails at five
        // characters, "abc_123" fails on the underscore, and any text of seventeen or more
        // characters fails.
        Pattern pat = Pattern.compile("[\\da-zA-Z]{6,16}");
        Matcher mat = pat.matcher(et_dy_pwd.getText().toString());
        if (!mat.matches()) {
            ToastUtils.showToast("密码必须是6-16位的数字或字母");
            return false;
        }

        return true;
    }

    /**
     * 获取验证码
     */
    public void getValidCode() {
        // The request carries the phone field's text and type 2.
        Req40007 req40007 = new Req40007();
        req40007.setTelephone(et_dy_phone.getText().toString());
        req40007.setType(2);
        String url = PublicUrls.UrlBean.getItem("40007").url;
        VolleyUtil.getInstance(mActivity).doGsonObjRequestPost(url, req40007,
                BaseResponse.class, new IVolleyListener<BaseResponse>() {

                    @Override
                    public void onResponse(final BaseResponse t) {
                        // Only code "0" starts the countdown and moves focus to the code field;
                        // any other code shows the server's message and leaves the timer
                        // unstarted.
                        if (t.code.equals("0")) {
                            dy_cb.startTimer();
                            et_dy_yz.requestFocus();
                            ToastUtils.showToast("验证码获取成功!");
                        }
                        else {
                            ToastUtils.showToast(t.message);
                        }
                        AppLogger.e(t.toString());
                    }

                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        ToastUtils.showToast(volleyError.getMessage());
                        AppLogger.e(volleyError.getLocalizedMessage());
                    }
                });
    }

}
