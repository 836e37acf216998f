/*
 * Binds each OrderExpressTrace to a row through AbsListAdapter. That class sets currentPos before
 * calling bindDataToView, which uses it to pick the icon.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.OrderExpressTrace;

import java.util.List;

/**
 * Delivery trace of an order, one order_follow_item row per event in the order given; the first
 * (latest) event gets the highlighted mark.
 */
public class OrderFollowAdapter extends AbsListAdapter<OrderExpressTrace, OrderFollowAdapter.Holder> {

	public OrderFollowAdapter(Context context) {
		// Starts with no list, so getCount is 0 until setDatas supplies the trace.
		super(context, null);
	}

	public void setDatas(List<OrderExpressTrace> datas) {
		setList(datas);
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.order_follow_item;
	}

	@Override
	protected Holder buildItemViewHolder(View convertView) {
		Holder holder = new Holder();
		holder.icon = (ImageView) convertView.findViewById(R.id.iv_route_icon);
		holder.info = (TextView) convertView.findViewById(R.id.tv_route_info);
		holder.time = (TextView) convertView.findViewById(R.id.tv_route_time);
		return holder;
	}

	@Override
	protected void bindDataToView(OrderExpressTrace object, Holder holder) {
		// Both branches set the icon, so a recycled row that was once first loses the highlight.
		holder.icon.setImageResource(currentPos == 0 ? R.drawable.follow_image : R.drawable.follow_gray);
		holder.info.setText(object.getEventDetail());
		holder.time.setText(object.getChangeTime());
	}

	static class Holder {
		ImageView icon;
		TextView info;
		TextView time;
	}
}
