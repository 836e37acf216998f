/*
 * Shows catalogs as a grid of toggle buttons labelled with each catalog's name. The choice lives
 * in each Catalog's isSelected flag: a button's click listener flips it, getView paints the
 * matching background, and getSelected reads the flags back as ids.
 */
package com.lanvafen.ydt.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.DrugCatalog.Catalog;

import java.util.ArrayList;
import java.util.List;

public class SearchGridAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> mSelectedList;
	private List<Catalog> list;

	private LayoutInflater mInflater;

	public SearchGridAdapter(Context context, List<Catalog> list) {
		this(context);
		this.list = list;
	}

	public SearchGridAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		mSelectedList = new ArrayList<Integer>();
	}

	public List<Integer> getSelectedId() {
		return mSelectedList;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {

		return 8;
	}

	@Override
	public long getItemId(int i) {

		return 8;
	}

	/**
	 * Collects the ids of catalogs whose isSelected is true as Long, in list order. It returns
	 * null rather than an empty array when none is set, so callers must check for null. For
	 * example, three catalogs with only the second chosen give a one-element array holding its id.
	 */
	public Long[] getSelected() {
		List<Long> listSelected = new ArrayList<>();
		for (Catalog catalog : list) {
			if (catalog.isSelected)
				listSelected.add(Long.valueOf(catalog.id));
		}
		return listSelected.size() > 0 ? listSelected
				.toArray(new Long[listSelected.size()]) : null;
	}


	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;

		// Fetched once per bind and captured by the click listener, which uses it to load the
		// drawables.
		final Resources mResource = context.getResources();

		if (view == null) {
			view = mInflater.inflate(R.layout.search_grid_item, null);
			holder = new ViewHolder();
			holder.button = (TextView) view.findViewById(R.id.button);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.button.setText(list.get(i).name);
		// A reused button shows this catalog's own choice, not the one it showed before.
		holder.button.setBackgroundResource(list.get(i).isSelected ? R.drawable.btn_product_item_selected
				: R.drawable.btn_product_item_edit);
		holder.button.setOnClickListener(new View.OnClickListener() {
			// Each bind makes a new listener starting from the catalog's flag, so a tap on a
			// rebound button flips what it shows.
			boolean isSelected = list.get(i).isSelected;

			// View.setBackground needs API 16, which is why the method carries this annotation.
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				list.get(i).isSelected = !isSelected;
				// The background comes from the state before the flip. A catalog that was
				// unselected gets btn_product_item_selected, and the listener's copy then turns
				// true, so a second tap restores btn_product_item_edit.
				v.setBackground(isSelected ? mResource
						.getDrawable(R.drawable.btn_product_item_edit)
						: mResource
						.getDrawable(R.drawable.btn_product_item_selected));
				isSelected = !isSelected;
			}
		});

		return view;
	}

	static class ViewHolder {
		TextView button;
	}
}
