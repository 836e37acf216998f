/*
 * Shows the tracking history of one order. The order number comes in through the intent, and a
 * header view with the order time and express number sits above a list of trace rows. A single GET
 * request, fired once at the end of onCreate, fills both. The request comes after the list, header
 * and adapter exist, because its callback writes straight into them.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.OrderFollowAdapter;
import com.lanvafen.ydt.bean.OrderSimple;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.RouteInfo;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFollowActivity extends AbsBaseActivity{
	
	private ListView mListView;
	private RelativeLayout mHeader;
	private TextView mTextTime;
	private TextView mTextNum;
	private TextView mTextCompany;
	private OrderFollowAdapter mAdapter;
	private List<RouteInfo> infos = new ArrayList<RouteInfo>();
	
	private String orderNumber = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.orderfollow);
		setNavigationBarTitleText(R.string.orderfollow);
		setNavigationBarBack(R.drawable.fanhui_black,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// getStringExtra returns null when the caller passed no "orderNumber"; GetHttpData then
		// skips the request and only the empty header is shown.
		orderNumber = getIntent().getStringExtra("orderNumber");
		
		mHeader = (RelativeLayout) LayoutInflater.from(OrderFollowActivity.this).inflate(R.layout.order_follow_header, null);
		mTextTime = (TextView) mHeader.findViewById(R.id.order_time);
		mTextNum = (TextView) mHeader.findViewById(R.id.order_num);
		mTextCompany = (TextView) mHeader.findViewById(R.id.order_company);
		mListView = (ListView) findViewById(R.id.mListView);
		// Before API 19, addHeaderView must be called before setAdapter, so this order keeps the
		// header working there; the header takes list position 0.
		mListView.addHeaderView(mHeader);
		mAdapter = new OrderFollowAdapter(OrderFollowActivity.this);
		mListView.setAdapter(mAdapter);
		
		GetHttpData(orderNumber);
	}
	
	public void addDatas(){
		infos.add(new RouteInfo("感谢您在示例商城购物，欢迎您再次光临 www.shop.example ", "2014-06-19 10:39:17"));
		infos.add(new RouteInfo("配送员【李明】已出发，联系电话【13900000000】站点电话【10086】", "2014-06-19 10:14:17"));
		infos.add(new RouteInfo("您的订单在【北京分拨中心】验货完成，正在分配派送员派件", "2014-06-19 09:34:38"));
		infos.add(new RouteInfo("您的订单在【北京中转中心】验货完成，正在派往【北京分拨中心】", "2014-06-19 07:34:38"));
		infos.add(new RouteInfo("你的订单在【北京分拨中心】发货完成，准备送往【北京中转中心】", "2014-06-18 20:14:07"));
		infos.add(new RouteInfo("您的订单在【北京中转中心】分拣完成", "2014-06-18 18:45:51"));
		infos.add(new RouteInfo("您的订单已打包完毕", "2014-06-18 18:43:47"));
		infos.add(new RouteInfo("您的订单已通过扫描", "2014-06-18 18:27:10"));
		infos.add(new RouteInfo("您提交了订单，请等待系统确认", "2014-06-18 18:14:17"));
	}
	
	
	/**
	 * Null or empty input does nothing at all, not even the loading dialog.
	 */
	public void GetHttpData(String orderNumber){
		if(!TextUtils.isEmpty(orderNumber)){
			mLoadingDialog = AndroidUtils.showLoading(OrderFollowActivity.this, mLoadingDialog);
			// The endpoint URL is looked up in PublicUrls by its key; the order number is the only
			// request parameter.
			String url = PublicUrls.UrlBean.getItem("46005").url;
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderNumber", orderNumber);
			VolleyUtil.getInstance(OrderFollowActivity.this).doGsonObjRequestGet(url, OrderSimple.class, params, new IVolleyListener<OrderSimple>() {
				@Override
				public void onResponse(OrderSimple response) {
					// Both the success and error callbacks dismiss the dialog first, so it does
					// not outlive the request.
					AndroidUtils.dismissLoading(mLoadingDialog);
					// Only code "0" updates the views; any other code leaves the header and list
					// as they were. The trace list reaches the adapter only when isListValidate
					// accepts it; otherwise the previous rows stay.
					if(response.code.equals("0")){
						mTextNum.setText(response.getExpressNumber());
						mTextTime.setText(response.getOrderCreateTime());
						if(StringUtils.isListValidate(response.getOrderExpressTraceList())){
							mAdapter.setDatas(response.getOrderExpressTraceList());
						}
					}
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					AndroidUtils.dismissLoading(mLoadingDialog);
					// Errors are only logged; the user just sees the dialog close.
					AppLogger.e(error.toString());
				}
			});
		}
	}
}
