/*
 * Adapter over CityEntity rows that inflates activity_choose_city_place_item and shows each
 * entity's name in the row's textView.
 */
package com.lanvafen.ydt.cityplace;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.AbsListAdapter;
import com.lanvafen.ydt.bean.CityEntity;

import java.util.List;

/**
 * Provinces, cities or counties, one name per row.
 */
public class LocationAdapter extends AbsListAdapter<CityEntity, TextView> {

    public LocationAdapter(List<CityEntity> list, Context context) {
        super(context, list);
    }

    /** Replaces the rows; the caller refreshes the list. */
    public void setDataList(List<CityEntity> list) {
        // Swaps in the passed list reference without copying it, so later changes the caller makes
        // to that list also reach this adapter.
        mList = list;
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.activity_choose_city_place_item;
    }

    @Override
    protected TextView buildItemViewHolder(View convertView) {
        return (TextView) convertView.findViewById(R.id.textView);
    }

    @Override
    protected void bindDataToView(CityEntity object, TextView holder) {
        // Each row shows only the name; a null entity in the list would throw here at getName().
        holder.setText(object.getName());
    }
}
