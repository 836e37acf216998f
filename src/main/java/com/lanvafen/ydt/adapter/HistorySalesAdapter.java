/*
 * Shows sale-history records in a list, one row per Result with a product name, a size-and-count
 * line and an amount. A row is inflated once from search_drugs_item, and its three TextViews are
 * kept in a ViewHolder set as the row's tag, so a reused row skips findViewById. The text is then
 * refilled on every getView.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.SaleHistoryResult.Result;
import com.lanvafen.ydt.util.StringUtils;

import java.util.List;

public class HistorySalesAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Result> datas;
	private Context context;

	public HistorySalesAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public HistorySalesAdapter(Context context, List<Result> datas) {
		this(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Zero when StringUtils.isListValidate rejects datas, otherwise the list size, which
		// bounds the positions getView reads.
		return StringUtils.isListValidate(datas) ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Result; getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_drugs_item, parent,
					false);
			mHolder = new ViewHolder();
			mHolder.mNameText = (TextView) convertView.findViewById(R.id.name);
			mHolder.mMoneyText = (TextView) convertView
					.findViewById(R.id.money);
			mHolder.mSizeNumText = (TextView) convertView
					.findViewById(R.id.size);
			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		Result data = datas.get(position);
		// A null entry sets no text, so a reused row keeps the previous record's text.
		if (data != null) {
			mHolder.mNameText.setText(data.productName);
			// goods_size_num takes propertyValue then saleCount as its format arguments;
			// amount_symbol below takes amountMoney.
			mHolder.mSizeNumText.setText(context.getString(
					R.string.goods_size_num, data.propertyValue,
					data.saleCount));
			mHolder.mMoneyText.setText(context.getString(
					R.string.amount_symbol, data.amountMoney));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView mNameText;
		TextView mSizeNumText;
		TextView mMoneyText;
	}
}
