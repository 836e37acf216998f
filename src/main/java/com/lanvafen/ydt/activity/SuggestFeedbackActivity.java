/*
 * Collects free-text feedback and posts it as a FeedBackBean to the endpoint registered under
 * "40015"; an image also opens the phone dialer. Submit runs checkValid first, and nothing is sent
 * when the text is rejected. A reply code of "0" closes the screen and confirms with a toast; any
 * other reply toasts the server's message, and a transport error toasts Volley's error message.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.util.SharedPreferencesUtil;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

/**
 * 意见反馈界面
 */
public class SuggestFeedbackActivity extends AbsBaseActivity {
    private EditText mine_feedback_edit;
    Button btn_submit;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private EditText edit_num;
    private ImageView image2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.mine_feedback);
        setNavigationBarTitleText("意见反馈");
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkValid already shows the prompt when the text is rejected, so this branch
                // has nothing more to do.
                if (!checkValid()) {
                } else {
                    String url = PublicUrls.UrlBean.getItem("40015").url;
                    FeedBackBean feedBackBean = new FeedBackBean();
                    feedBackBean.content = mine_feedback_edit.getText().toString();
                    VolleyUtil.getInstance(SuggestFeedbackActivity.this).doGsonObjRequestPost(url, feedBackBean, BaseResponse.class,
                            new IVolleyListener<BaseResponse>() {
                                @Override
                                public void onResponse(BaseResponse response) {
                                    // Only code "0" counts as success. Any other code keeps the
                                    // screen open so the user can retry.
                                    if (response.code.equals("0")) {
                                        finish();
                                        showToast("提交成功");
                                    } else {
                                        showToast(response.message);
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    showToast(error.getMessage());
                                }
                            });
                }
            }
        });
    }
    public void initView() {
        mine_feedback_edit = (EditText) findViewById(R.id.mine_feedback_edit);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        sharedPreferencesUtil = SharedPreferencesUtil.Build(this);
        image2 = (ImageView) findViewById(R.id.image2);
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Uri uri = Uri.parse("tel:" + "4001234567");
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
            }
        });
    }

    public boolean checkValid() {
        // When StringUtils.isBlankOrNull accepts the text, a prompt is shown and the submit is
        // refused.
        if (StringUtils.isBlankOrNull(mine_feedback_edit.getText().toString())) {
            showToast("请输入您的意见反馈内容");
            return false;
        }
        return true;
    }

    /**
     * The single content field is the only data this request posts.
     */
    class FeedBackBean {
        public String content;
    }

}
