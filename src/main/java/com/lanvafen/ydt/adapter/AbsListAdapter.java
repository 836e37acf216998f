package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of T, whose rows keep a holder H in their tag. Subclasses give the row
 * layout, build the holder from a new row and bind one item into a holder.
 */
public abstract class AbsListAdapter<T, H> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;
	/** Position of the row being bound, while bindDataToView runs. */
	protected int currentPos;

	public AbsListAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public int getCurrentPosition() {
		return currentPos;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(getItemViewLayout(), parent, false);
			holder = buildItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (H) convertView.getTag();
		}
		currentPos = position;
		bindDataToView(getItem(position), holder);
		return convertView;
	}

	protected abstract int getItemViewLayout();

	protected abstract H buildItemViewHolder(View convertView);

	protected abstract void bindDataToView(T object, H holder);
}
