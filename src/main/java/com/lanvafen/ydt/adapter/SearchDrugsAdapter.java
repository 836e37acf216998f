/*
 * Shows a list of strings as rows: each row inflates history_item, and its tv_name TextView is the
 * row's whole holder.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.ydt.R;

import java.util.List;

/**
 * Search history terms, one history_item cell each.
 */
public class SearchDrugsAdapter extends AbsListAdapter<String, TextView> {

	public SearchDrugsAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.history_item;
	}

	@Override
	protected TextView buildItemViewHolder(View convertView) {
		return (TextView) convertView.findViewById(R.id.tv_name);
	}

	/**
	 * Puts the string into the row as is, with no formatting.
	 */
	@Override
	protected void bindDataToView(String object, TextView holder) {
		holder.setText(object);
	}
}
