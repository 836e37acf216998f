/*
 * Lets the user set quantities for the scanned order's goods, then moves on to
 * ScanResultTwoActivity. The goods list comes from the "qrcode_data" extra and is handed to
 * ScanResultAdapter. The next button reads the list back from the adapter, turns each line into a
 * GoodsReceiptInfo, and will not continue while every count is zero. It then passes the order
 * number, doctor and patient ids, the name and phone from the previous screen and the receipt list
 * as extras, and finishes this screen.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.ScanResultAdapter;
import com.lanvafen.ydt.bean.GoodsReceiptInfo;
import com.lanvafen.ydt.bean.QrCodeBean;
import com.lanvafen.ydt.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanResultActivity extends AbsBaseActivity {

	private QrCodeBean.QrCodeBeanData qrCodeBean;

	private Button btn_next;
	private LinearLayout ll_emtpy,ll_bottom;
	private ScanResultAdapter scanResultAdapter;
	/**
	 * Rebuilt from scratch on every click of the next button.
	 */
	private List<GoodsReceiptInfo> listGoodsReceiptInfos;

	private ListView lv;

	private List<QrCodeBean.GoodsSkuList> goodsSkuList ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.activity_scanresult);
		setNavigationBarTitleText("选择药品");

		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ScanResultActivity.this.finish();

			}
		});

		qrCodeBean = (QrCodeBean.QrCodeBeanData) getIntent().getSerializableExtra("qrcode_data");
		initView();

		// lv is assigned only inside initView, so this call has to come after it.
		setEmptyView(lv, R.string.scan_empty);
		
	}

	private void initView(){
		lv = (ListView) findViewById(R.id.lv);

		goodsSkuList = qrCodeBean.orderGoodsSkuView.goodsSkuList;

		scanResultAdapter = new ScanResultAdapter(ScanResultActivity.this, goodsSkuList);
		scanResultAdapter.setListView(lv);
		lv.setAdapter(scanResultAdapter);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_emtpy = (LinearLayout) findViewById(R.id.ll_empty);
		btn_next = (Button) findViewById(R.id.scan_next);

		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// stays the same "0" instance unless some item has a non-zero count
				String sum = "0";

				listGoodsReceiptInfos = new ArrayList<GoodsReceiptInfo>() ;

				// The list is read from the adapter at click time, so the counts are whatever the
				// adapter holds at that moment.
				List<QrCodeBean.GoodsSkuList> skuList = scanResultAdapter.getList();

				for (int i=0; i< skuList.size(); i++){

					QrCodeBean.GoodsSkuList g = skuList.get(i);
					GoodsReceiptInfo goodsReceiptInfo = new GoodsReceiptInfo() ;

					goodsReceiptInfo.setCount(g.count);
					goodsReceiptInfo.setSkuId(g.skuId);
					listGoodsReceiptInfos.add(goodsReceiptInfo);


					// Each non-zero count is appended to the text; for counts 2, 0 and 3, sum goes
					// "0", then "02", then "023". Any append makes a new String object, which the
					// identity check below tells apart from the literal, while an empty list or
					// all-zero counts keep the literal.
					if (g.count != 0) {
						sum = sum+g.count;
					}
				}
				if (sum == "0") {
					ToastUtils.showToast("请增加药品数量");
				}else {
					Intent it_next = new Intent(ScanResultActivity.this, ScanResultTwoActivity.class);

					it_next.putExtra("orderNumber", qrCodeBean.orderGoodsSkuView.orderNumber);
					// The doctorId extra is left out when it is null, and the next screen's
					// getStringExtra returns null in that case.
					if (qrCodeBean.orderGoodsSkuView.doctorId != null) {
						it_next.putExtra("doctorId", qrCodeBean.orderGoodsSkuView.doctorId);
					}

					// These are null when the previous screen was skipped, and they are forwarded
					// unchanged.
					it_next.putExtra("et_name", getIntent().getStringExtra("et_name"));
					it_next.putExtra("et_phone", getIntent().getStringExtra("et_phone"));
					it_next.putExtra("patientId", qrCodeBean.orderGoodsSkuView.patientId);
					// The cast selects the Serializable overload of putExtra, and ArrayList
					// implements Serializable; zero-count lines are included in the list.
					it_next.putExtra("receiptList",  (Serializable)listGoodsReceiptInfos);

					startActivity(it_next);
					finish();
				}


			}
		});
	}
}
