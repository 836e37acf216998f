/*
 * Binds each PoiInfo from the map search to a map_location_item row, inflating only when no row is
 * recycled.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lanvafen.ydt.R;

import java.util.List;

/**
 * 地图定位/搜索到的地点列表: 名称和地址
 */
public class LocationSearchAdapter extends MyBaseAdapter<PoiInfo> {

	public LocationSearchAdapter(Context context, List<PoiInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.map_location_item, parent, false);
		}
		PoiInfo info = getItem(position);
		// setTextView shows an empty text for a null name or address, so a reused row does not
		// keep old text.
		setTextView((TextView) convertView.findViewById(R.id.tv_name), info.name);
		setTextView((TextView) convertView.findViewById(R.id.tv_address), info.address);
		return convertView;
	}
}
