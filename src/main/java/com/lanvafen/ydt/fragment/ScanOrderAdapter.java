/*
 * Lists scanned orders, one row per order, each with its number, creation time, a nested list of
 * goods and action buttons. Rows follow the status set through setOrderStatus: for the completed
 * status, the delete button takes the deal button's layout and the deal button is hidden. The deal
 * button opens AddOrderNumActivity with the order number. Delete asks for confirmation in a
 * CommonDialog, posts a 46009 request, and on code "0" drops the order from mList and refreshes.
 * Later pages are added with appendListData, and getData exposes the same backing list.
 */
package com.lanvafen.ydt.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AddOrderNumActivity;
import com.lanvafen.ydt.adapter.AbsListAdapter;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.OrderResult;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req46009;
import com.lanvafen.ydt.bean.ScanOrderResult;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.CommonDialog;

import java.util.ArrayList;
import java.util.List;

class ScanOrderAdapter extends AbsListAdapter<ScanOrderResult.OrderInfoOfLine, ScanOrderHolder> {
	/**
	 * Kept so that row callbacks can start activities, build dialogs and send requests.
	 */
	private  Context mContext;
	/**
	 * Must be set through setOrderStatus before the first row is built, since buildItemViewHolder
	 * calls equals on it.
	 */
	public  String orderStatus;
	public ScanOrderAdapter(final Context mContext, final List<ScanOrderResult.OrderInfoOfLine> list) {
		super(mContext, list);
		this.mContext = mContext;
	}

	public void setOrderStatus(final String status) {
		orderStatus = status;
	}

	public void appendListData(final List<ScanOrderResult.OrderInfoOfLine> list) {
        // Adds the next page below the rows already listed.
        mList.addAll(list);
		notifyDataSetChanged();
	}

	public void dealCountZeroGoods(final List<ScanOrderResult.OrderInfoOfLine> list) {
	}

	public List<ScanOrderResult.OrderInfoOfLine> getData() {
		return mList;
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.scannoorder_item;
	}

	@Override
	protected ScanOrderHolder buildItemViewHolder(View convertView) {
		ScanOrderHolder holder = new ScanOrderHolder();
		holder.listView = (ListView) convertView.findViewById(R.id.scan_lv);
		holder.btn_deal = (Button) convertView.findViewById(R.id.deal);
		holder.btn_delete = (Button) convertView.findViewById(R.id.delete);
		holder.order_num = (TextView) convertView.findViewById(R.id.order_num);
		holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
		// Applied when the holder is built, not on bind, so a row's layout follows the status in
		// force when that row was created.
		if(orderStatus.equals(BaseScanOrderFragment.SCAN_COMPLETE_ORDER)){
			holder.btn_delete.setLayoutParams(holder.btn_deal.getLayoutParams());
			holder.btn_deal.setVisibility(View.GONE);
		}
		return holder;
	}

	@Override
	protected void bindDataToView(final ScanOrderResult.OrderInfoOfLine object, final ScanOrderHolder holder) {
		// Listeners are set on every bind so each one captures the order now shown; a reused row
		// loses the earlier order's handlers.
		holder.btn_deal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_see=new Intent(mContext,AddOrderNumActivity.class);
				it_see.putExtra("orderNum", object.orderNumber);
				mContext.startActivity(it_see);
			}
		});
		holder.btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showDeleteDialog(object);
				
			}
		});
		holder.order_num.setText(object.orderNumber);
		holder.order_time.setText(object.createTime);
		
		
		// 过滤掉数量为0的商品，只处理一次
		if (!object.isDealZeroGoods) {
			List<OrderResult.OrderGoodsDetail> newList = new ArrayList<OrderResult.OrderGoodsDetail>();
    	    for (OrderResult.OrderGoodsDetail goodDetail : object.goodsInfoList) {
    	        if (goodDetail.count != 0) {
    	            newList.add(goodDetail);
    	        }
    	    }
    	    object.goodsInfoList = newList;
			object.isDealZeroGoods = true;
		}
		// A new nested adapter is made on each bind; the height call follows setAdapter so it
		// measures this order's goods.
		ScanOrderItemAdapter adapter = new ScanOrderItemAdapter(mContext, object.goodsInfoList);
		holder.listView.setAdapter(adapter);
        AndroidUtils.setListViewHeight(holder.listView);
	}
	
	public void showDeleteDialog(final ScanOrderResult.OrderInfoOfLine object){
		final CommonDialog dialog = new CommonDialog(mContext);
		dialog.setTittle(R.string.delete_order_tips);
		dialog.addNegativeButton(mContext.getString(R.string.common_cancle), null);
		dialog.addPositiveButton(mContext.getString(R.string.common_confirm),new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The dialog is closed before the request is sent, so it does not wait on the
				// server.
				dialog.dismiss();
				deleteOrderRequest(object);
			}
		} );
        dialog.show();
	}
	
	public void deleteOrderRequest( final ScanOrderResult.OrderInfoOfLine object){		
		String url = PublicUrls.UrlBean.getItem("46009").url;
		AppLogger.d("url = " + url);
		Req46009 req = new Req46009();
		req.orderNumber = object.orderNumber;
		VolleyUtil.getInstance(mContext).doGsonObjRequestPost(url, req, BaseResponse.class,
		        new IVolleyListener<BaseResponse>() {

		            @Override
		            public void onResponse(final BaseResponse t) {
		                if (t.code.equals("0")) {
		                	// The captured order object is removed only on a success response; any
		                	// other code shows the server's message and keeps the row.
		                	mList.remove(object);
		                	notifyDataSetChanged();
		                }
		                else {
		                    ToastUtils.showToast(t.message);
		                }
		                AppLogger.e(t.toString());
		            }

		            @Override
		            public void onErrorResponse(final VolleyError volleyError) {
		            	
		            }
		        });
	}

}
