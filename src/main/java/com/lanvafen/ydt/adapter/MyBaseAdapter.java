package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter over a list of T; subclasses build their rows in getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	protected LayoutInflater mLayoutInflater;

	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Shows text, or nothing for null. */
	protected void setTextView(TextView textView, String text) {
		textView.setText(text == null ? "" : text);
	}
}
