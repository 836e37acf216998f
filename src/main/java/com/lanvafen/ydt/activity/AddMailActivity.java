/*
 * Form for attaching a courier shipment to a user order. The user picks a courier company in
 * ChooseCompanyActivity, whose name comes back through onActivityResult, and enters the tracking
 * number. The save button posts both, with the order number from the launching intent, to endpoint
 * "46004". A success code closes the page.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.zbar.lib.CaptureActivity;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req46004;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

/**
 * 用户订单-添加快递
 */
public class AddMailActivity extends AbsBaseActivity {
    ImageView image_scan;
    RelativeLayout rl_mail;
    Button rl_save;
    private TextView text_orderNum;
    private TextView text_companyName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.addmail);
        setNavigationBarTitleText("添加快递");
        setNavigationBarBack(R.drawable.fanhui_black,  new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
        initView();
    }

    public void initView() {
        image_scan = (ImageView) findViewById(R.id.mail_scan);
        image_scan.setOnClickListener(click);
        rl_save = (Button) findViewById(R.id.addmail_ok);
        rl_save.setOnClickListener(click);
        rl_mail = (RelativeLayout) findViewById(R.id.rl_two);
        rl_mail.setOnClickListener(click);
        text_orderNum = (TextView) findViewById(R.id.mail_num);
        text_companyName = (TextView) findViewById(R.id.mail_car);
    }

    /**
     * 按钮点击事件
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mail_scan:
                    // Launched with startActivity rather than for a result, so nothing from the
                    // scanner comes back through onActivityResult here.
                    Intent it_scan = new Intent(AddMailActivity.this, CaptureActivity.class);
                    startActivity(it_scan);
                    break;
                case R.id.rl_two:
                    Intent it_company = new Intent(AddMailActivity.this, ChooseCompanyActivity.class);
                    // 1002 is the request code that onActivityResult matches.
                    startActivityForResult(it_company, 1002);
                    break;
                case R.id.addmail_ok:
                    getHttpData();
                    break;

            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Data is read only on RESULT_OK; a cancelled pick leaves the name already shown.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // "ComName" must match the key the company picker puts in its result intent.
            String name = data.getStringExtra("ComName");
            text_companyName.setText(name);
        }
    }

    /**
     * 添加快递接口请求
     */
    public void getHttpData() {
        String url = PublicUrls.UrlBean.getItem("46004").url;
        Req46004 req46004 = new Req46004();
        // Read from the "orderNumber" extra set by whoever opened this page; if the extra is
        // absent, null is sent.
        req46004.setOrderNumber(getIntent().getStringExtra("orderNumber"));
        // The displayed company name goes out as the express code, and neither field is checked
        // for content before posting.
        req46004.setExpressCode(text_companyName.getText().toString());
        req46004.setExpressNumber(text_orderNum.getText().toString());
        VolleyUtil.getInstance(this).doGsonObjRequestPost(url, req46004, BaseResponse.class, new IVolleyListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Both outcomes show the server's message; only code "0" also closes the page.
                if (response.code.equals("0")) {
                    ToastUtils.showToast(AddMailActivity.this, response.message);
                    finish();
                } else {
                    ToastUtils.showToast(AddMailActivity.this, response.message);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, with no toast, and the form stays open for another try.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    String data = new String(networkResponse.data);
                    AppLogger.e("AddMailActivity-----" + data);
                }
            }
        });

    }
}
