package com.lanvafen.ydt.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.bean.QrCodeBean;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

/**
 * What a decoded QR code leads to. Its text is the address of the scanned order's data (QrCodeBean): an order
 * that holds a pay state is shown to be shipped (ScanOrderDetailActivity); a prescription without one goes on to
 * the patient's details and the drugs (ScanPersonInfoActvity). A code the server does not know shows its message.
 */
public class ScanDecodeHandler {

	public static void handle(final Activity activity, String result) {
		VolleyUtil.getInstance(activity).doGsonObjRequestGet(result, QrCodeBean.class, null, new IVolleyListener<QrCodeBean>() {
			@Override
			public void onResponse(QrCodeBean qrCodeBean) {
				if (!"0".equals(qrCodeBean.code)) {
					ToastUtils.showToast(activity, qrCodeBean.message);
					return;
				}
				Intent intent = new Intent(activity, qrCodeBean.data.orderGoodsSkuView.payStatus == null
						? ScanPersonInfoActvity.class : ScanOrderDetailActivity.class);
				intent.putExtra("qrcode_data", qrCodeBean.data);
				activity.startActivity(intent);
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtils.showLongToast(activity, volleyError.toString());
			}
		});
	}
}
