/*
 * Lists relay clerks with their photo, name and idle or busy state, and keeps a single-choice
 * selection across the rows. select holds the chosen row index; setSelect stores it and redraws
 * the list, and bindDataToView ticks the radio button only on the row whose position equals it.
 * The base adapter inflates choose_relay_item, builds one ChooseRelayHolder per view and calls
 * bindDataToView for each item.
 */
package com.lanvafen.ydt.activity;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.AbsListAdapter;
import com.lanvafen.ydt.bean.DeliverResult;
import com.lanvafen.ydt.widgets.CircleImageView;

import java.util.List;

class ChooseRelayAdapter extends AbsListAdapter<DeliverResult.ClerkUserCustom, ChooseRelayHolder> {

	private Context context;

	/**
	 * Index of the checked row; -1 matches no position, so no row starts checked.
	 */
	private int select = -1;
	
	public ChooseRelayAdapter(Context mcontext, List<DeliverResult.ClerkUserCustom> list) {
		super(mcontext, list);
		this.context = mcontext;
	}

	public int getSelect() {
		return select;
	}
	
	public List<DeliverResult.ClerkUserCustom> getData(){
		return mList;
	}
	
	public void setSelect(int select) {
		this.select = select;
		this.notifyDataSetChanged();
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.choose_relay_item;
	}

	@Override
	protected ChooseRelayHolder buildItemViewHolder(View convertView) {
		ChooseRelayHolder holder = new ChooseRelayHolder();
		holder.image = (CircleImageView) convertView.findViewById(R.id.item_image);
		holder.name = (TextView) convertView.findViewById(R.id.item_name);
		holder.state = (TextView) convertView.findViewById(R.id.item_state);
		holder.cb_item = (RadioButton) convertView.findViewById(R.id.item_cb);
		return holder;
	}

	@Override
	protected void bindDataToView(DeliverResult.ClerkUserCustom object, ChooseRelayHolder holder) {
		holder.image.setDefaultImageResId(R.drawable.default_head);
		holder.image.setErrorImageResId(R.drawable.default_head);
		holder.image.setImageUrl(object.headImage, AppApplication.getImageLoader(context));
		holder.name.setText(object.fullName);
		// Only 0 reads as idle; any other value shows busy.
		holder.state.setText(object.deliverStatus==0?"空闲":"忙碌");
		if(select == getCurrentPosition()){
			holder.cb_item.setChecked(true);
		}else{
			holder.cb_item.setChecked(false);
		}
	}
	
}
