/*
 * Turns each goods entry of an order into one row of accountorder_item: the view holder keeps the
 * name and count views found once per row view, and binding writes the goods name and the count
 * prefixed with "x".
 */
package com.lanvafen.ydt.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.AbsListAdapter;
import com.lanvafen.ydt.bean.OrderResult;

import java.util.List;

class AccountOrderAdapter extends AbsListAdapter<OrderResult.OrderGoodsDetail, AccountOrderViewHolder> {

	public AccountOrderAdapter(Context mcontext,List<OrderResult.OrderGoodsDetail> list) {
		super(mcontext, list);
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.accountorder_item;
	}

	@Override
	protected AccountOrderViewHolder buildItemViewHolder(View convertView) {
		AccountOrderViewHolder holder=new AccountOrderViewHolder();
		holder.text_name=(TextView) convertView.findViewById(R.id.item_name);
		holder.text_num=(TextView) convertView.findViewById(R.id.item_num);
		return holder;
	}

	@Override
	protected void bindDataToView(OrderResult.OrderGoodsDetail object,AccountOrderViewHolder holder) {
		holder.text_name.setText(object.goodsName);
		// A count of 3 shows as "x3".
		holder.text_num.setText("x" + object.count);
	}

}
