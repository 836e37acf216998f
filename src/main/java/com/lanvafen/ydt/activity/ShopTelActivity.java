/*
 * Lets the user edit a telephone number and posts it to the endpoint registered under "41005". The
 * field is prefilled from the "from_previous" intent extra. The submit button runs through
 * onClick, which first checks the trimmed text with StringUtils.isPhone and then sends a Req41005
 * through VolleyUtil. The screen closes only when the reply code is "0", and the reply message is
 * toasted in every case.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req41005;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

/**
 * 店铺电话
 */
public class ShopTelActivity extends AbsBaseActivity implements View.OnClickListener {
    EditText et_tel;
    Button btn_sumbit;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.activity_shop_tel);
        setNavigationBarTitleText(R.string.shop_tel);
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initView must run before the extra is applied because it is what assigns et_tel;
        // reversing the order would dereference a null field.
        initView();
        // 取出之前编辑过无误的数据
        Intent intent = getIntent();
        String content_from_previous = intent.getStringExtra("from_previous");
        // An absent or empty extra leaves the field blank. Any other value, including the literal
        // text "null", is shown as it is.
        if(TextUtils.isEmpty(content_from_previous))
            et_tel.setText("");
        else
            et_tel.setText(content_from_previous);
    }

    private void initView(){
        et_tel = (EditText) findViewById(R.id.et_tel);
        btn_sumbit = (Button) findViewById(R.id.btn_sumbit);
        btn_sumbit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_sumbit:
                // Validation uses the trimmed text, but the request below carries getText() as
                // typed, so surrounding spaces reach the server unchanged.
                if(!StringUtils.isPhone(et_tel.getText().toString().trim()))
                    showToast("请填写正确的电话号码");
                else{
                    // This second guard shows a prompt instead of sending when the text is empty
                    // or is the literal string "null".
                    if(!TextUtils.isEmpty(et_tel.getText().toString())&&!"null".equals(et_tel.getText().toString())){
                        //  通过接口将数据提交
                        String url = PublicUrls.UrlBean.getItem("41005").url;
                        Req41005 req41005 = new Req41005();
                        req41005.setTelephone(et_tel.getText().toString());
                        VolleyUtil.getInstance(getContext()).doGsonObjRequestPost(url, req41005, BaseResponse.class,
                                new IVolleyListener<BaseResponse>() {
                                    @Override
                                    public void onResponse(BaseResponse response) {
                                        // Code "0" closes the screen. The message is toasted for
                                        // every reply, so on failure the server's text explains
                                        // why the screen stays open.
                                        if ("0".equals(response.getCode())) {
                                            finish();
                                        }
                                        ToastUtils.showToast(ShopTelActivity.this, response.getMessage());
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Failures are only logged, and only when an HTTP response
                                        // exists. Errors with no response, such as a lost
                                        // connection, leave networkResponse null and produce
                                        // neither a log entry nor a toast.
                                        NetworkResponse networkResponse = error.networkResponse;
                                        if (networkResponse != null) {
                                            AppLogger.e(new String(networkResponse.data));
                                        }
                                    }
                                });
                    }else{
                        ToastUtils.showToast(this,"请输入咨询电话信息后再点击保存");
                    }
                }
                break;
        }
    }
}
