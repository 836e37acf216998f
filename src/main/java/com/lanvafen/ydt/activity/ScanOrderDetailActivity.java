/*
 * Shows one scanned order, read as a serialized QrCodeBean.QrCodeBeanData from the "qrcode_data"
 * extra, and lets the user complete it. onCreate reads the extra and then calls initView, which
 * fills the header fields, the remark row and the goods list from its orderGoodsSkuView and keeps
 * that view and its goods list in fields. The confirm button opens a yes/no dialog, and the
 * positive choice posts the order number through HttpSendData. A response code of "0" toasts the
 * server message and closes the screen, while any other code or a network error only shows a
 * toast. HttpOkData builds its receipt request from the same stored fields, so it depends on
 * initView having run first.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.ScanOrderDetail_ItemAdapter;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.GoodsReceiptInfo;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.QrCodeBean;
import com.lanvafen.ydt.bean.ReceiptImageInfo;
import com.lanvafen.ydt.bean.Req46009;
import com.lanvafen.ydt.bean.Req47002;
import com.lanvafen.ydt.bean.ScanOkBean;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.CustomChooseDialog;

import java.util.ArrayList;
import java.util.List;

public class ScanOrderDetailActivity extends AbsBaseActivity {

	private QrCodeBean.QrCodeBeanData qrCodeBean;
	/**
	 * Copied from qrCodeBean in initView and read later by both request methods, so it must be set
	 * before either runs.
	 */
	private QrCodeBean.OrderGoodsSku orderGoodsSkuView ;

	private TextView order_number,order_time,order_money,order_name,order_phone,order_paymethod,order_paystatus,order_remark;
	private ListView lv_orderDetail;
	private Button order_confirm;
	private ScanOrderDetail_ItemAdapter detailAdapter;
	/**
	 * The same list instance that the adapter displays and that HttpOkData later turns into
	 * receipt entries.
	 */
	private List<QrCodeBean.GoodsSkuList> goodsSkuList ;
	private List<GoodsReceiptInfo> listGoodsReceiptInfos;
	private RelativeLayout rl_remark;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRdContentView(R.layout.activity_scanorderdetail_item);
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		setNavigationBarTitleText("订单详情");
		// initView dereferences qrCodeBean at once, so this screen needs the "qrcode_data" extra
		// to be present.
		qrCodeBean = (QrCodeBean.QrCodeBeanData) getIntent().getSerializableExtra("qrcode_data");
		initView();
	}

	public void initView() {

		orderGoodsSkuView = qrCodeBean.orderGoodsSkuView;

		order_number = (TextView) findViewById(R.id.text_ordernumber);
		order_number.setText( "订单号    "+orderGoodsSkuView.orderNumber);
		order_time = (TextView) findViewById(R.id.text_time);
		order_time.setText( orderGoodsSkuView.orderTime);
		order_money = (TextView) findViewById(R.id.text_money);
		
		order_money.setText( "合计:￥"+orderGoodsSkuView.finalPrice );

		order_name = (TextView) findViewById(R.id.text_name);
		order_name.setText(orderGoodsSkuView.patientName);
		order_phone = (TextView) findViewById(R.id.text_telephone);
		order_phone.setText( orderGoodsSkuView.telephone);
		order_paymethod = (TextView) findViewById(R.id.text_paymethod);

		// Only 0, 1 and 2 have labels here; any other value leaves the text view with whatever the
		// layout gives it.
		Integer paymode = orderGoodsSkuView.payMode;
		if (paymode == 0) {
			order_paymethod.setText("在线支付");
		}else if (paymode == 1) {
			order_paymethod.setText("货到付款");
		}else if (paymode == 2) {
			order_paymethod.setText("在线支付或货到付款");
		}

		order_paystatus = (TextView) findViewById(R.id.text_paystatus);

		// Same mapping scheme as the pay mode: values outside 0 to 2 set no text.
		Integer paystaus = orderGoodsSkuView.payStatus;
		if (paystaus == 0) {
			order_paystatus.setText("未支付");
		}else if (paystaus == 1) {
			order_paystatus.setText("已支付");
		}else if (paystaus == 2) {
			order_paystatus.setText("已退款");
		}

		rl_remark = (RelativeLayout) findViewById(R.id.rl_remark);
		order_remark = (TextView) findViewById(R.id.remark_content);

		// A null or empty remark hides the whole row, so no blank remark label is shown.
		if (StringUtils.isEmptyOrNull(orderGoodsSkuView.remark)) {
			rl_remark.setVisibility(View.GONE);
		}else {
			rl_remark.setVisibility(View.VISIBLE);
			order_remark.setText(orderGoodsSkuView.remark);
		}


		order_confirm = (Button) findViewById(R.id.btn_confirm);
		order_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click, and it is final so the two inner listeners
				// can dismiss it.
				final CustomChooseDialog dialog = new CustomChooseDialog(ScanOrderDetailActivity.this);
				dialog.setTitle("出货以后订单自动归档到已完成订单.您确定要完成该订单?");
				dialog.setOnPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The request runs asynchronously, so the dialog closes right away and the
						// outcome is reported later by the Volley listener.
						HttpSendData(orderGoodsSkuView.orderNumber);

						dialog.dismiss();
					}
				});
				dialog.setOnNegativeListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}

		});

		lv_orderDetail = (ListView) findViewById(R.id.scanorderdetail_lv);
		goodsSkuList = orderGoodsSkuView.goodsSkuList;
		// The adapter gets the same list object that goodsSkuList holds, so both see the same
		// entries.
		detailAdapter = new ScanOrderDetail_ItemAdapter(ScanOrderDetailActivity.this, goodsSkuList);
		lv_orderDetail.setAdapter(detailAdapter);


	}
	
	/**
	 * Posts a Req46009 carrying only the order number to the URL registered under key "46012" in
	 * PublicUrls.UrlBean.
	 */
	public void HttpSendData(String ordernumber) {

		String url = PublicUrls.UrlBean.getItem("46012").url;
		Req46009 req46009 = new Req46009() ;
		req46009.orderNumber = ordernumber;

		VolleyUtil.getInstance(ScanOrderDetailActivity.this).doGsonObjRequestPost(url, req46009, BaseResponse.class,
				new IVolleyListener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse baseResponse) {
						// Only code "0" closes the screen; on any other code the user stays here
						// and can confirm again.
						if (baseResponse.code.equals("0")) {

							ToastUtils.showLongToast(ScanOrderDetailActivity.this, baseResponse.message);
							ScanOrderDetailActivity.this.finish();


						}else {

							ToastUtils.showLongToast(ScanOrderDetailActivity.this, baseResponse.message);
						}

					}

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Network or parse failures show the VolleyError text and leave the screen
						// open.
						ToastUtils.showLongToast(ScanOrderDetailActivity.this, volleyError.toString());
					}
				});

	}

	/**
	 * Builds a Req47002 from the stored order fields, one receipt entry per goods line and an
	 * empty receipt image list, then posts it and closes on code "0".
	 */
	public void HttpOkData(){
		String url = PublicUrls.UrlBean.getItem("47002").url;

		Req47002 req47002 = new Req47002() ;
		req47002.setOrderNumber(orderGoodsSkuView.orderNumber);
		req47002.setDoctorId(orderGoodsSkuView.doctorId);
		req47002.setPatientId(orderGoodsSkuView.patientId);

		listGoodsReceiptInfos = new ArrayList<GoodsReceiptInfo>() ;

		// Each line is copied in list order, zero counts included; for example, lines (sku A,
		// count 2) and (sku B, count 0) give two entries.
		for (int i=0; i< goodsSkuList.size(); i++){
			QrCodeBean.GoodsSkuList g = goodsSkuList.get(i);
			GoodsReceiptInfo goodsReceiptInfo = new GoodsReceiptInfo() ;

			goodsReceiptInfo.setCount(g.count);
			goodsReceiptInfo.setSkuId(g.skuId);
			listGoodsReceiptInfos.add(goodsReceiptInfo);

		}
		req47002.setReceiptList(listGoodsReceiptInfos);

		// An empty list is sent rather than none, so the request still carries a receipt image
		// list with no entries.
		List<ReceiptImageInfo> receiptImageInfo = new ArrayList<ReceiptImageInfo>() ;
		req47002.setReceiptImageInfo(receiptImageInfo);

		VolleyUtil.getInstance(ScanOrderDetailActivity.this).doGsonObjRequestPost(url, req47002, ScanOkBean.class,
				new IVolleyListener<ScanOkBean>() {

					@Override
					public void onResponse(ScanOkBean scanOkBean) {

						if (scanOkBean.code.equals("0")) {

							ToastUtils.showLongToast(ScanOrderDetailActivity.this, scanOkBean.message);
							ScanOrderDetailActivity.this.finish();
						}else {
							ToastUtils.showLongToast(ScanOrderDetailActivity.this, scanOkBean.message);

						}
					}

					@Override
					public void onErrorResponse(VolleyError volleyError) {

						ToastUtils.showLongToast(ScanOrderDetailActivity.this, volleyError.toString());
					}
				});
		
	}
	
	

}
