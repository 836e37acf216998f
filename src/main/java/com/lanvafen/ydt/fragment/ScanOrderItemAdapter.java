/*
 * Supplies the nested goods rows inside each scanned-order row. It inflates scanorder_item_item
 * and fills a ScanOrderHolder's name, num and size fields from each OrderGoodsDetail.
 */
package com.lanvafen.ydt.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.AbsListAdapter;
import com.lanvafen.ydt.bean.OrderResult;

import java.util.List;

class ScanOrderItemAdapter extends AbsListAdapter<OrderResult.OrderGoodsDetail, ScanOrderHolder> {
	 public ScanOrderItemAdapter(final Context mcontext, final List<OrderResult.OrderGoodsDetail> list){
		 super(mcontext, list);
	 }

	@Override
	protected int getItemViewLayout() {
		return R.layout.scanorder_item_item;
	}

	@Override
	protected ScanOrderHolder buildItemViewHolder(final View convertView) {
		ScanOrderHolder holder = new ScanOrderHolder();
		holder.name = (TextView) convertView.findViewById(R.id.drug_name);
		holder.num = (TextView) convertView.findViewById(R.id.drug_num);
		holder.size = (TextView) convertView.findViewById(R.id.drug_size);
		return holder;
	}

	@Override
	protected void bindDataToView(final OrderResult.OrderGoodsDetail object, final ScanOrderHolder holder) {
		holder.name.setText(object.goodsName);
		// The count is formatted with the xcount string resource, using the mContext inherited
		// from AbsListAdapter, since this class keeps no context field of its own.
		holder.num.setText(String.format(mContext.getString(R.string.xcount),object.count));
		holder.size.setText(object.propertyValue);
	}

}
