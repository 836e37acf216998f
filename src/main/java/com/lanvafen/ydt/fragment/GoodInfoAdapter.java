/*
 * Supplies list rows for an order's goods. Each row is inflated from goodsdetail_item, its four
 * text views are looked up into a WaitFragHolder, and each OrderGoodsDetail is then written into
 * those views.
 */
package com.lanvafen.ydt.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.AbsListAdapter;
import com.lanvafen.ydt.bean.OrderResult;

import java.util.List;

class GoodInfoAdapter extends AbsListAdapter<OrderResult.OrderGoodsDetail, WaitFragHolder> {
	public GoodInfoAdapter(final Context mContext, final List<OrderResult.OrderGoodsDetail> list) {
		super(mContext, list);
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.goodsdetail_item;
	}

	@Override
	protected WaitFragHolder buildItemViewHolder(View convertView) {
		WaitFragHolder holder = new WaitFragHolder();
		holder.text_drug_name = (TextView) convertView.findViewById(R.id.wait_drug_name);
		holder.text_drug_size = (TextView) convertView.findViewById(R.id.wait_drug_kg);
		holder.text_drug_num = (TextView) convertView.findViewById(R.id.wait_drug_num);
		holder.text_drug_fee = (TextView) convertView.findViewById(R.id.product_fees);
		return holder;
	}

	@Override
	protected void bindDataToView(OrderResult.OrderGoodsDetail object, WaitFragHolder holder) {
		// The price shown is favorPrice exactly as received, with no formatting applied.
		holder.text_drug_fee.setText(object.favorPrice);
		holder.text_drug_name.setText(object.goodsName);
		// The count is prefixed with "x", so a count of 3 shows as "x3".
		holder.text_drug_num.setText("x" + object.count);
		holder.text_drug_size.setText(object.propertyValue);
	}

}
