/*
 * Edits a shop introduction and submits it to the server. The text starts from the "from_previous"
 * intent extra and is limited to 2000 characters by an input filter. A counter shows the current
 * length against that limit after every change. Submitting posts the text in a Req41006 body to
 * the URL found under key "41006", and a success code closes the screen.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req41006;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

public class ShopIntroduceActivity extends AbsBaseActivity implements View.OnClickListener{
    private EditText et_introduce;
    private Button btn_sumbit;
    private TextView mTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRdContentView(R.layout.activity_shop_introduce);
        setNavigationBarTitleText(R.string.shop_introduce);
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        String  content_from_previous=getIntent().getStringExtra("from_previous");
        et_introduce.setText(content_from_previous);
        // The filter is set after setText, so prefilled text is not shortened. It limits only
        // later edits, and the counter can then read above 2000.
        et_introduce.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2000)});
        // The format string takes the current length and the limit, for example 120 and 2000, and
        // the result is rendered as HTML.
        mTextView.setText(Html.fromHtml(getString(R.string.text_size,et_introduce.getText().length(),2000)));



    }
    
    private void initView() {
        et_introduce = (EditText) findViewById(R.id.et_introduce);
        et_introduce.addTextChangedListener(watcher);
        btn_sumbit = (Button) findViewById(R.id.btn_sumbit);
        btn_sumbit.setOnClickListener(this);
        mTextView = (TextView) findViewById(R.id.textcount);
    }
    TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the characters of the whole text, the same unit LengthFilter uses, so typing
            // stops once this reaches 2000.
            int lenth=s.toString().length();
            mTextView.setText(Html.fromHtml(getString(R.string.text_size,lenth,2000)));
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sumbit:
                // Empty text and the literal word "null" are both refused; whitespace-only text is
                // still sent.
                if(TextUtils.isEmpty(et_introduce.getText().toString()) || "null".equals(et_introduce.getText().toString())){
                    ToastUtils.showToast(this,"请输入药店简介信息后再点击保存");
                }else {
                    String url= PublicUrls.UrlBean.getItem("41006").url;
                    Req41006 req41006=new Req41006();
                    req41006.setIntroduce(et_introduce.getText().toString());
                    VolleyUtil.getInstance(getContext()).doGsonObjRequestPost(url, req41006, BaseResponse.class,new IVolleyListener<BaseResponse>(){

                        @Override
                        public void onResponse(BaseResponse response) {
                            // Only code "0" closes the screen; the server message is shown in
                            // either case.
                            if("0".equals(response.getCode())){
                                finish();
                            }
                            ToastUtils.showToast(ShopIntroduceActivity.this, response.getMessage());
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures are only logged, with the response body as text when there
                            // is one. The user sees no message and the screen stays open.
                            NetworkResponse response = error.networkResponse;
                            if(response != null) {
                                AppLogger.e(new String(response.data));
                            }
                        }
                    });
                }
                break;
        }
    }
}
