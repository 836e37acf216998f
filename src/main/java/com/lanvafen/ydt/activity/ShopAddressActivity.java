/*
 * Edits the shop address in one LocationModel that is posted as it stands. The starting
 * coordinates, region text and detail text come from the intent. The region picker fills the
 * province and city ids, the map picker fills the coordinates and the detail text, and submit
 * reads the detail field last. The two pickers are told apart by their request codes.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.LocationModel;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.cityplace.CityChooseActivity;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

/**
 * 店铺地址: 所在地区由 CityChooseActivity 选择, 地图位置由 ShopAddressChooseActivity 选择, 提交到 41003
 */
public class ShopAddressActivity extends AbsBaseActivity implements View.OnClickListener {
    private static final int REQUEST_REGION = 1;
    private static final int REQUEST_MAP = 2;

    TextView tv_show_address;
    EditText et_address;
    /**
     * Sent as the request body itself, so every field set here, including ids from the region
     * picker, goes to the server.
     */
    private final LocationModel location = new LocationModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.activity_shop_address);
        setNavigationBarTitleText(R.string.shop_address);
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_show_address = (TextView) findViewById(R.id.tv_show_address);
        et_address = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.rl_location).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_sumbit)).setOnClickListener(this);

        Intent intent = getIntent();
        // A missing extra becomes 0 and is sent as the string "0.0".
        location.latitude = String.valueOf(intent.getDoubleExtra("latitude", 0));
        location.longitude = String.valueOf(intent.getDoubleExtra("longitude", 0));
        tv_show_address.setText(intent.getStringExtra("location"));
        et_address.setText(intent.getStringExtra("detail"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_location:
                startActivityForResult(new Intent(this, CityChooseActivity.class), REQUEST_REGION);
                break;
            case R.id.iv_location:
                startActivityForResult(new Intent(this, ShopAddressChooseActivity.class), REQUEST_MAP);
                break;
            case R.id.btn_sumbit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one that returns no data changes nothing.
        if (resultCode != RESULT_OK || data == null)
            return;
        if (requestCode == REQUEST_REGION) {
            tv_show_address.setText(data.getStringExtra("address"));
            location.provinceId = data.getStringExtra("province_id");
            location.cityId = data.getStringExtra("city_id");
        } else if (requestCode == REQUEST_MAP) {
            // The map pick replaces the detail text, and the user can still edit it before
            // submitting.
            et_address.setText(data.getStringExtra("address"));
            location.latitude = String.valueOf(data.getDoubleExtra("latitude", 0));
            location.longitude = String.valueOf(data.getDoubleExtra("longitude", 0));
        }
    }

    private void submit() {
        // Read at submit time and trimmed, so an address of only spaces counts as empty and sends
        // no request.
        location.detailAddress = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(location.detailAddress)) {
            ToastUtils.showToast(this, "请输入详细地址");
            return;
        }
        String url = PublicUrls.UrlBean.getItem("41003").url;
        VolleyUtil.getInstance(this).doGsonObjRequestPost(url, location, BaseResponse.class,
                new IVolleyListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        // The server's message is shown whatever the result; the screen closes
                        // only on code "0".
                        ToastUtils.showToast(ShopAddressActivity.this, response.getMessage());
                        if ("0".equals(response.getCode())) {
                            finish();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error is only logged, and the screen stays open with no
                        // message to the user.
                        AppLogger.e(error.getMessage());
                    }
                });
    }
}
