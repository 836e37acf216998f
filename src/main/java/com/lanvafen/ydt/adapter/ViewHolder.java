/*
 * Caches a row's child views in a SparseArray kept as the row's tag, so findViewById runs once per
 * id per row. The row's tag must hold nothing else, or the cast fails.
 */
package com.lanvafen.ydt.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T extends View> T get(View convertView, int resId) {

		SparseArray<T> sa = (SparseArray) convertView.getTag();

		if (sa == null) {
			sa = new SparseArray<T>();
			convertView.setTag(sa);
		}

		T childView = sa.get(resId);

		if (childView == null) {
			childView = (T) convertView.findViewById(resId);

			sa.put(resId, childView);
		}

		return childView;
	}

}
