/*
 * Shows one order's details: it reads the order number passed in the starting Intent under
 * "orderNumber", posts it to the endpoint registered as "41010" behind a loading dialog, and on a
 * success code fills the receiver, phone, address, date and order number fields and hands the
 * goods list to the adapter.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.OrderDetailResult;
import com.lanvafen.ydt.bean.OrderResult;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req45003;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.util.ArrayList;

public class AccountOrderActivity extends AbsBaseActivity
{
	private TextView mTextDate, mTextName, mTextAddress, mTextPhone, mTextOrderNum;
	private ListView mListView;
	private AccountOrderAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.accountorder);
		setNavigationBarTitleText(R.string.order_detail);
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		initView();
		getOrderInfo();
	}
	
	public void initView()
	{
		mTextDate = (TextView) findViewById(R.id.order_time);
		mTextName = (TextView) findViewById(R.id.order_name);
		mTextAddress = (TextView) findViewById(R.id.order_add);
		mTextPhone = (TextView) findViewById(R.id.order_phone);
		mTextOrderNum = (TextView) findViewById(R.id.order_num);
		
		mListView = (ListView) findViewById(R.id.order_lv);
		// Starts with an empty goods list until the response arrives.
		mAdapter = new AccountOrderAdapter(this, new ArrayList<OrderResult.OrderGoodsDetail>());
		mListView.setAdapter(mAdapter);
	}
	
	public void getOrderInfo()
	{
		// The dialog is kept in mLoadingDialog so both callbacks can dismiss it.
		mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
		String url = PublicUrls.UrlBean.getItem("41010").url;
		Req45003 req45003=new Req45003();
		// The order number of the row that opened this screen.
		req45003.setOrderNumber(getIntent().getStringExtra("orderNumber"));
		VolleyUtil.getInstance(this).doGsonObjRequestPost(url, req45003, OrderDetailResult.class, new IVolleyListener<OrderDetailResult>()
		{
			@Override
			public void onResponse(OrderDetailResult t)
			{
				AndroidUtils.dismissLoading(mLoadingDialog);
				// Code "0" means success; otherwise the server's message is shown and the fields
				// stay blank.
				if(t.code.equals("0")){
					if(t.data!=null){
						setInfo(t.data);
					}
				}else{
					ToastUtils.showToast(t.message);
				}
				AppLogger.e(t.toString());
			}
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				// On a network error the dialog closes and the screen stays empty, with no message
				// shown.
				AndroidUtils.dismissLoading(mLoadingDialog);
			}
		});
	}
	
	public void setInfo(OrderDetailResult.OrderCashedDetailInfo datas){
		// Null data fills in nothing; an order without a delivery address leaves only the address
		// fields empty.
		if (datas == null) { return; }
		if (datas.orderDeliverAddress != null) {
			mTextName.setText(datas.orderDeliverAddress.receiver);
			mTextPhone.setText(datas.orderDeliverAddress.telephone);
			mTextAddress.setText(datas.orderDeliverAddress.detailAddress);
		}
		mTextDate.setText(datas.createTime);
		mTextOrderNum.setText(datas.orderNumber);
		// The goods rows come straight from the response; each becomes one row of
		// accountorder_item.
		mAdapter.setList(datas.goodsInfoList);
	}
}
