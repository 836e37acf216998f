/*
 * Binds each goods line of a scanned order to a row through AbsListAdapter. The picture loads
 * through the app's shared image loader, and the other fields are formatted as text.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.QrCodeBean;

import java.util.List;

/**
 * Goods lines of a scanned order: picture, name, spec, price and count.
 */
public class ScanOrderDetail_ItemAdapter extends AbsListAdapter<QrCodeBean.GoodsSkuList, ScanOrderDetail_ItemAdapter.Holder> {

	public ScanOrderDetail_ItemAdapter(Context context, List<QrCodeBean.GoodsSkuList> list) {
		super(context, list);
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.activity_scanorderdetail_item_item;
	}

	@Override
	protected Holder buildItemViewHolder(View convertView) {
		Holder holder = new Holder();
		holder.image = (NetworkImageView) convertView.findViewById(R.id.item_image);
		holder.name = (TextView) convertView.findViewById(R.id.item_name);
		holder.size = (TextView) convertView.findViewById(R.id.item_size);
		holder.money = (TextView) convertView.findViewById(R.id.item_money);
		holder.num = (TextView) convertView.findViewById(R.id.item_num);
		return holder;
	}

	@Override
	protected void bindDataToView(QrCodeBean.GoodsSkuList object, Holder holder) {
		// Uses the shared loader with its 4 MiB in-memory cache, so pictures that repeat across
		// rows are fetched once while cached.
		holder.image.setImageUrl(object.logoImage, AppApplication.getImageLoader(mContext));
		// Product and general names are joined by an em dash, e.g. "A—B".
		holder.name.setText(object.productName + "—" + object.generalName);
		holder.size.setText(object.propertyValue);
		// Shown as received with a yuan sign in front, e.g. "￥12.5".
		holder.money.setText("￥" + object.finalPrice);
		// Shown as "x" and the count, e.g. "x2".
		holder.num.setText("x" + object.count);
	}

	static class Holder {
		NetworkImageView image;
		TextView name;
		TextView size;
		TextView money;
		TextView num;
	}
}
