/*
 * Fills the hooks AbsListAdapter asks for when showing MessageItem rows: the row layout id, and a
 * ContactViewHolder built from an inflated row with its name TextView and CircleImageView avatar
 * looked up once.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.MessageItem;
import com.lanvafen.ydt.bean.ViewHolderSet.ContactViewHolder;
import com.lanvafen.ydt.widgets.CircleImageView;

import java.util.List;

/**
 * 我的客人数据适配器
 * 
 */
public class MyCustomerAdapter extends AbsListAdapter<MessageItem, ContactViewHolder> {

	public MyCustomerAdapter(Context mcontext, List<MessageItem> list) {
		super(mcontext, list);
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.activity_mycustomer_list_item;
	}

	@Override
	protected ContactViewHolder buildItemViewHolder(View convertView) {
		ContactViewHolder holder = new ContactViewHolder();
		// Each lookup runs only when a holder is built for a newly inflated row, not on every
		// bind.
		holder.name_patients = (TextView) convertView.findViewById(R.id.name_patients);
		holder.civ_avator = (CircleImageView) convertView.findViewById(R.id.civ_avator);
		holder.civ_avator.setBorderColor(android.R.color.transparent);
		return holder;
	}

	@Override
	protected void bindDataToView(MessageItem object, ContactViewHolder holder) {

	}

	
}
