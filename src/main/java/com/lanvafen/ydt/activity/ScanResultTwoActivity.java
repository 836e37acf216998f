/*
 * Asks for a receipt number for the goods receipt and submits it in one of two ways. initData
 * reads the order number, doctor and patient ids and the receipt list from the extras set by
 * ScanResultActivity, and the name and phone are read from the intent when each request is built.
 * initView shows an enlarged echo of the typed text and wires the two buttons. OK posts a Req47002
 * and closes on code "0". Continue posts a Req47003 and, on code "0", closes and reopens the
 * scanner through restartCapture, which going back also does. Failures only show a toast and leave
 * the screen open.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zbar.lib.CaptureActivity;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.GoodsReceiptInfo;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.ReceiptImageInfo;
import com.lanvafen.ydt.bean.Req47002;
import com.lanvafen.ydt.bean.Req47003;
import com.lanvafen.ydt.bean.ScanOkBean;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanResultTwoActivity extends AbsBaseActivity {

	EditText et_small;
	TextView tv_big;
	Button btn_continue,btn_ok;
	private List<GoodsReceiptInfo> goodsReceiptInfos;
	private String orderNumber,doctorId,patientId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.scanresulttwo);
		setNavigationBarTitleText("添加流水单号");
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Goes through onBackPressed so that the toolbar back button also restarts the
				// scanner.
				ScanResultTwoActivity.this.onBackPressed();

			}
		});

		initData();
		initView();
		
		
	}

	@Override
	public void onBackPressed() {
		// The default handling finishes this activity first, and then the scanner is reopened.
		super.onBackPressed();
		restartCapture();
	}

	public void initData(){


		orderNumber = getIntent().getStringExtra("orderNumber");
		doctorId = getIntent().getStringExtra("doctorId");
		patientId = getIntent().getStringExtra("patientId");
		// An unchecked cast of the list that ScanResultActivity put under "receiptList".
		goodsReceiptInfos = (List<GoodsReceiptInfo>)getIntent().getSerializableExtra("receiptList");

	}
	
	public void initView(){
		et_small = (EditText) findViewById(R.id.scan_edit);
		tv_big = (TextView) findViewById(R.id.scan_zoom);
		et_small.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String et_str = s.toString();

				// tv_big mirrors the field while it holds any text and hides when the field is
				// cleared.
				if (et_str.length()>0) {
					tv_big.setText(et_str);
					tv_big.setVisibility(View.VISIBLE);
				}else {
					tv_big.setVisibility(View.GONE);
				}	
				
			}
		});
		tv_big.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap hides the enlarged text until the next edit shows it again.
				tv_big.setVisibility(View.GONE);
				
			}
		});


		btn_continue = (Button) findViewById(R.id.btn_scan);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		btn_continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HttpContinueData();

			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HttpOkData();

			}
		});
		
	}

	public void HttpOkData(){

			String url = PublicUrls.UrlBean.getItem("47002").url;

			Req47002 req47002 = new Req47002() ;

			req47002.setOrderNumber(orderNumber);
			req47002.setDoctorId(doctorId);
			req47002.setPatientId(patientId);
			req47002.setReceiptList(goodsReceiptInfos);
			// These extras are null when the person-info screen was skipped.
			req47002.setTelephone(getIntent().getStringExtra("et_phone"));
			req47002.setFullName(getIntent().getStringExtra("et_name"));

			ReceiptImageInfo receiptImageInfo = new ReceiptImageInfo();
			List<ReceiptImageInfo> listReceiptImageInfos = new ArrayList<ReceiptImageInfo>() ;
			// An entry is added only if the text is non-blank after trimming, but the untrimmed
			// text is stored; for example, "  " sends an empty list, while " 12 " sends " 12 ".
			if (et_small.getText().toString().trim().length()!= 0) {
				receiptImageInfo.receiptNumber= et_small.getText().toString();

				listReceiptImageInfos.add(receiptImageInfo);
			}
			req47002.setReceiptImageInfo(listReceiptImageInfos);


			// Writes the request's JSON to the app log.
			AppLogger.e("req47002 json--------->"+new Gson().toJson(req47002));

			VolleyUtil.getInstance(ScanResultTwoActivity.this).doGsonObjRequestPost(url, req47002, ScanOkBean.class,
					new IVolleyListener<ScanOkBean>() {

						@Override
						public void onResponse(ScanOkBean scanOkBean) {

							if (scanOkBean.code.equals("0")) {

								ToastUtils.showLongToast(ScanResultTwoActivity.this, scanOkBean.message);
								ScanResultTwoActivity.this.finish();


							}else {
								ToastUtils.showLongToast(ScanResultTwoActivity.this, scanOkBean.message);

							}
						}

						@Override
						public void onErrorResponse(VolleyError volleyError) {

							ToastUtils.showLongToast(ScanResultTwoActivity.this, volleyError.toString());
						}
					});

	}

	public void HttpContinueData(){

			String url = PublicUrls.UrlBean.getItem("47003").url;

			Req47003 req47003 = new Req47003() ;

			req47003.setOrderNumber(orderNumber);
			req47003.setOrderNumber(orderNumber);
			req47003.setDoctorId(doctorId);
			req47003.setPatientId(patientId);
			req47003.setReceiptList(goodsReceiptInfos);
			req47003.setTelephone(getIntent().getStringExtra("et_phone"));
			req47003.setFullName(getIntent().getStringExtra("et_name"));

			ReceiptImageInfo receiptImageInfo = new ReceiptImageInfo();
			List<ReceiptImageInfo> listReceiptImageInfos = new ArrayList<ReceiptImageInfo>() ;

			// Unlike HttpOkData, an entry is always added here, even when the field is empty.
			receiptImageInfo.receiptNumber= et_small.getText().toString();

			listReceiptImageInfos.add(receiptImageInfo);

			AppLogger.e("req47003 json--------->"+new Gson().toJson(req47003));
			req47003.setReceiptImageInfo(listReceiptImageInfos);

			VolleyUtil.getInstance(ScanResultTwoActivity.this).doGsonObjRequestPost(url, req47003, ScanOkBean.class,
					new IVolleyListener<ScanOkBean>() {

						@Override
						public void onResponse(ScanOkBean scanOkBean) {

							if (scanOkBean.code.equals("0")) {

								ToastUtils.showLongToast(ScanResultTwoActivity.this, scanOkBean.message);
								ScanResultTwoActivity.this.finish();
								// After this screen finishes, the scanner is reopened for the next
								// scan.
								restartCapture();

							}else {

								ToastUtils.showLongToast(ScanResultTwoActivity.this, scanOkBean.message);

							}
						}

						@Override
						public void onErrorResponse(VolleyError volleyError) {

							ToastUtils.showLongToast(ScanResultTwoActivity.this, volleyError.toString());
						}
					});

	}
	
    /**
     * Finishes the running CaptureActivity when its static instance is set, then starts a new one
     * through AndroidUtils.startActivity, so scanning starts fresh rather than resuming the old
     * instance.
     */
    protected void restartCapture() {
        if (CaptureActivity.instance != null) {
            CaptureActivity.instance.finish();
        }
        AndroidUtils.startActivity(this, CaptureActivity.class);
    }
	
	

}
