/*
 * Feeds the Home grid from two fixed arrays. Cell i shows ICONS[i] with TEXTS[i], and getItem
 * returns the label text for a position.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.ydt.R;

/**
 * The six feature cells of the Home tab, in the order HomeActivity's click handler reads them:
 * pharmacy, goods, sales, delivery, nutrition college, account.
 */
public class HomeGridAdapter extends BaseAdapter {
	/**
	 * Parallel to TEXTS: the count comes from TEXTS, so both arrays must stay the same length and
	 * order.
	 */
	private static final int[] ICONS = {R.drawable.drugstoremanager, R.drawable.storemanager, R.drawable.sales,
			R.drawable.distribution, R.drawable.drugclass, R.drawable.account_query};
	private static final int[] TEXTS = {R.string.drugstoremanagement, R.string.storemanager, R.string.sales,
			R.string.distribution, R.string.drugclass, R.string.account};

	private Context context;

	public HomeGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return TEXTS.length;
	}

	@Override
	public String getItem(int position) {
		return context.getString(TEXTS[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when there is none to reuse; both views are set on every call, so
		// a reused row never keeps an old cell.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_gridview_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.grid_image)).setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.grid_text)).setText(TEXTS[position]);
		return convertView;
	}
}
