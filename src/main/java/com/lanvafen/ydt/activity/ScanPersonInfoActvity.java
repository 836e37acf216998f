/*
 * Collects a patient name and phone number after a scan and forwards them, together with the
 * scanned data, to ScanResultActivity. onCreate binds the views before it reads the "qrcode_data"
 * extra, which is harmless because the click listeners read that field only when tapped. "Skip"
 * forwards only the scan data, while OK also forwards name and phone, but only after check()
 * passes. Both routes finish this screen, so going back does not return here.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.QrCodeBean;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;

public class ScanPersonInfoActvity extends AbsBaseActivity {

	private EditText et_name,et_phone;
	private Button btn_ok;
	private QrCodeBean.QrCodeBeanData qrCodeBean ;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.activity_scanpersoninfo);
		setNavigationBarTitleText("完善信息");
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initView();
		qrCodeBean = (QrCodeBean.QrCodeBeanData) getIntent().getSerializableExtra("qrcode_data");
		// Without the et_name and et_phone extras, later getStringExtra calls for those keys
		// return null.
		setNavigationBarRightText("跳过", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(ScanPersonInfoActvity.this, ScanResultActivity.class);
				intent.putExtra("qrcode_data", qrCodeBean);

				startActivity(intent);
				finish();


			}
		});
		
		

	}

	public void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (check()) {
					Intent intent=new Intent(ScanPersonInfoActvity.this, ScanResultActivity.class);
					intent.putExtra("qrcode_data", qrCodeBean);
					intent.putExtra("et_name", et_name.getText().toString());
					intent.putExtra("et_phone", et_phone.getText().toString());

					startActivity(intent);
					finish();
				}
			}
			
			
		});
		

		
	}

	/**
	 * Only the phone is validated and the name may be empty; returns true only when the phone is
	 * non-empty and StringUtils.isMobileNO accepts it, and otherwise shows a toast and returns
	 * false.
	 */
	private boolean check(){
		boolean flag = false;

		if (StringUtils.isEmptyOrNull(et_phone.getText().toString())) {
			ToastUtils.showToast(ScanPersonInfoActvity.this, "请填写患者手机号码!");
		}else if (StringUtils.isMobileNO(et_phone.getText().toString())){
			flag = true;
		}else {
			ToastUtils.showToast(ScanPersonInfoActvity.this, "请填写正确的手机号码!");
		}

		return flag;
	}
	

}
