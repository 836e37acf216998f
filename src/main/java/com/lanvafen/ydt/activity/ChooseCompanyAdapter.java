/*
 * Binds logistics-company entries to rows of choosecompany_item, filling each row with the entry's
 * name. It overrides three AbsListAdapter hooks: the row layout, building the holder from a row
 * view, and binding an entry to its holder.
 */
package com.lanvafen.ydt.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.AbsListAdapter;
import com.lanvafen.ydt.bean.ComPanyList;

import java.util.List;

class ChooseCompanyAdapter extends AbsListAdapter<ComPanyList.ComPanyListData, ChooseHolder> {

	public ChooseCompanyAdapter(Context mcontext, List<ComPanyList.ComPanyListData> list) {
		super(mcontext, list);
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.choosecompany_item;
	}

	@Override
	protected ChooseHolder buildItemViewHolder(View view) {
		ChooseHolder holder = new ChooseHolder();
		holder.text_name = (TextView) view.findViewById(R.id.textView1);
		return holder;
	}

	@Override
	protected void bindDataToView(ComPanyList.ComPanyListData object, ChooseHolder holder) {
		holder.text_name.setText(object.getName());
	}
}
