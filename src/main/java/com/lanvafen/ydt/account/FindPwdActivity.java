/*
 * Lets a user reset a password with a phone verification code. The phone field starts with the
 * stored login name. Tapping the counter button validates the phone and posts request 40007, and
 * only a success reply starts the button's timer. The submit button runs checkValid and, if every
 * check passes, posts request 40003 with phone, new password and code. A success reply opens
 * New_LoginActivity and finishes this screen, while failure replies and network errors are shown
 * as toasts and logged.
 */
package com.lanvafen.ydt.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.AppConstants;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AbsBaseActivity;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req40003;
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

public class FindPwdActivity extends AbsBaseActivity {
    EditText et_dy_phone;
    EditText et_dy_yz;
    EditText et_dy_pwd;
    Button rl_regist;
    ImageView image_dy_see;
    /**
     * Kept so the anonymous listeners below can use this activity as their context and finish it.
     */
    Activity mActivity;
    /**
     * False means the password field is masked; the eye image flips it on each tap.
     */
    boolean isShowPassword = false;
    CounterButton dy_cb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.find_pwd);
        mActivity = this;
        setNavigationBarTitleText("找回密码");
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        et_dy_phone = (EditText) findViewById(R.id.et_dy_phone);
        // Prefills the phone with the login name saved through AppConstants, which
        // New_LoginActivity writes after a successful login.
        String loginName = AppConstants.getLoginUserName(this);
        et_dy_phone.setText(loginName);
        et_dy_yz = (EditText) findViewById(R.id.et_dy_yz);
        et_dy_pwd = (EditText) findViewById(R.id.et_dy_pwd);
        dy_cb = (CounterButton) findViewById(R.id.dy_cb);
        rl_regist = (Button) findViewById(R.id.rl_regist);
        image_dy_see = (ImageView) findViewById(R.id.image_dy_see);
        // Only configures the counter; it starts counting solely in the success branch of
        // getValidCode.
        dy_cb.setTimeCount(60000, 1000);
        dy_cb.setOnTimerCountClickListener(new CounterButton.OnTimerCountClickListener() {
            @Override
            public VerificationInfo onClick(View v) {
                if (TextUtils.isEmpty(et_dy_phone.getText().toString().trim())) {
                    ToastUtils.showToast("请输入手机号");
                    return null;
                }
                if (!StringUtils.isMobileNO(et_dy_phone.getText().toString())) {
                    ToastUtils.showToast(mActivity, "请输入正确的手机号码");
                    return null;
                }
                // The code request is sent only while the button text is exactly 获取验证码; with any
                // other text the tap does nothing after validation.
                if (dy_cb.getText().toString().equals("获取验证码")) {
                    getValidCode();
                }
                return null;
            }
        });
        image_dy_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the password is currently shown, the field goes back to masking; otherwise it
                // shows plain text, and the flag is then flipped to match.
                et_dy_pwd.setTransformationMethod(isShowPassword ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                isShowPassword = !isShowPassword;
                // Puts the cursor back at the end of the text after the transformation change.
                et_dy_pwd.setSelection(et_dy_pwd.getText().length());
            }
        });
        rl_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless checkValid passes; on failure it has already shown a
                // toast for the first failed check.
                if (checkValid()) {
                    final Req40003 req40003 = new Req40003();
                    req40003.setTelephone(et_dy_phone.getText().toString());
                    req40003.setPassword(et_dy_pwd.getText().toString());
                    req40003.setVerifyCode(et_dy_yz.getText().toString());
                    // The endpoint is looked up by the request code 40003 in PublicUrls.
                    String url = PublicUrls.UrlBean.getItem("40003").url;
                    VolleyUtil.getInstance(mActivity).doGsonObjRequestPost(url, req40003, BaseResponse.class, new IVolleyListener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            // A code of "0" is success; any other code shows the server's message
                            // and keeps the user on this screen.
                            if (response.code.equals("0")) {//获取成功
                                showToast("密码设置成功");
                                //login
                                Intent intent = new Intent(mActivity, New_LoginActivity.class);
                                startActivity(intent);
                                mActivity.finish();
                            } else {
                                ToastUtils.showToast(response.message);
                            }
                            AppLogger.e(response.toString());
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ToastUtils.showToast(volleyError.getMessage());
                            AppLogger.e(volleyError.getLocalizedMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with its own toast: phone present, phone
     * format, code present, password present, password format.
     */
    protected boolean checkValid() {
        if (TextUtils.isEmpty(et_dy_phone.getText().toString().trim())) {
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
        if (TextUtils.isEmpty(et_dy_pwd.getText().toString().trim())) {
            ToastUtils.showToast("请输入密码");
            return false;
        }

        // matches() needs the whole password to fit: "abc123" (6 letters or digits) passes,
        // "abc12" (5) fails, and "abc 123" fails on the space; the text is not trimmed here, so a
        // trailing space also fails.
        Pattern pat = Pattern.compile("[\\da-zA-Z]{6,16}");
        Matcher mat = pat.matcher(et_dy_pwd.getText().toString());
        if (mat.matches()) {// 符合规则
            return true;
        }
        ToastUtils.showToast("密码必须是6-16位的数字或字母");
        return false;
    }

    public void onPswImageClick(View view) {
    }

    /**
     * Posts request 40007 for the phone in the field; it is called only from the counter button,
     * after the phone checks there.
     */
    public void getValidCode() {
        // 验证码
        Req40007 req40007 = new Req40007();
        req40007.setTelephone(et_dy_phone.getText().toString());
        req40007.setType(1);
        String url = PublicUrls.UrlBean.getItem("40007").url;
        VolleyUtil.getInstance(mActivity).doGsonObjRequestPost(url, req40007, BaseResponse.class, new IVolleyListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.code.equals("0")) {//获取成功
                    // The timer starts only after the server accepts, so a failed request does not
                    // start the countdown.
                    dy_cb.startTimer();
                    et_dy_yz.requestFocus();
                    ToastUtils.showToast("验证码获取成功!");
                } else {
                    ToastUtils.showToast(response.message);
                }
                AppLogger.e(response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures show Volley's error message as a toast and log it.
                ToastUtils.showToast(volleyError.getMessage());
                AppLogger.e(volleyError.getLocalizedMessage());
            }
        });
    }
}
