/*
 * Lists product SKUs with editable original and discount prices and a check mark for choosing
 * rows. Text watchers write each edit back into a SkuPriceInfo record, and tapping the check area
 * adds the row's record to mSelectedList or removes it; callers read the choices through
 * getmSelectedList. Unlike AddProductAdapter, every row can be toggled whatever its discount
 * price, and the row has no tips text. setData replaces only the shown list, so earlier choices
 * stay in mSelectedList.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.fragment.store.bean.SkuPriceInfo;
import com.lanvafen.ydt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EditProductAdapter extends BaseAdapter {
	private Context context;
	/**
	 * mList holds the shown records; mSelectedList holds the checked ones, compared by equals.
	 */
	private List<SkuPriceInfo> mList, mSelectedList;

	public EditProductAdapter(Context context) {
		this.context = context;
		mSelectedList = new ArrayList<SkuPriceInfo>();
	}

	public EditProductAdapter(Context context, List<SkuPriceInfo> list) {
		this(context);
		mList = list;
	}

	public void setData(List<SkuPriceInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public List<SkuPriceInfo> getmSelectedList() {
		return mSelectedList;
	}

	@Override
	public int getCount() {

		return StringUtils.isListValidate(mList) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.add_product_item, null);
			holder = new ViewHolder();
			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.list_checkbox);
			holder.edit_discount = (EditText) convertView
					.findViewById(R.id.discount);
			holder.edit_price = (EditText) convertView
					.findViewById(R.id.price);
			holder.text_size = (TextView) convertView
					.findViewById(R.id.text_size);

			holder.check_layout = (LinearLayout) convertView.findViewById(R.id.checkbox_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SkuPriceInfo data = mList.get(position);
		// The watchers of an earlier bind of this view would write this row's prices into their
		// own record, so they are taken off before the texts are set.
		holder.edit_price.removeTextChangedListener(holder.priceWatcher);
		holder.edit_discount.removeTextChangedListener(holder.discountWatcher);
		// Check state is rebuilt from mSelectedList on every bind, since a recycled checkbox keeps
		// its old state.
		holder.checkbox.setChecked(mSelectedList.contains(data));
		// Set while no watcher is attached, so filling the fields does not write back into any
		// record.
		holder.edit_discount.setText(data.favorPrice);
		holder.edit_price.setText(data.originalPrice);
		holder.text_size.setText(data.propertyValue);

		// Kept in the holder so the next bind of this view can remove it before reusing the
		// fields.
		holder.edit_price.addTextChangedListener(holder.priceWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A checked record is updated through the first equal entry in mSelectedList; an
				// unchecked one is updated directly.
				if (mSelectedList.contains(data)) {
					mSelectedList.get(mSelectedList.indexOf(data)).originalPrice=s.toString();
				}else {
					data.originalPrice=s.toString();
				}
			}
		});
		holder.edit_discount.addTextChangedListener(holder.discountWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (mSelectedList.contains(data)) {
					mSelectedList.get(mSelectedList.indexOf(data)).favorPrice=s.toString();
				}else {
					data.favorPrice=s.toString();
				}
			}
		});

		// The holder is captured as final so the click listener can reach this row's checkbox.
		final ViewHolder itemHolder = holder;
		holder.check_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap flips the checkbox and then mirrors the new state into mSelectedList.
				itemHolder.checkbox.setChecked(!itemHolder.checkbox.isChecked());
				if (itemHolder.checkbox.isChecked()) {
					mSelectedList.add(data);
				}else {
					mSelectedList.remove(data);
				}
			}
		});

		return convertView;
	}

	/**
	 * Stored as the view's tag; also keeps the watchers last attached so a rebind can remove them.
	 */
	static class ViewHolder {
		LinearLayout check_layout;
		CheckBox checkbox;
		EditText edit_discount;
		EditText edit_price;
		TextView text_size;
		TextWatcher priceWatcher, discountWatcher;
	}
}
