/*
 * Lists the members picked for a group message in a grid, under a count label such as "已选(3)" for
 * three members. The members arrive as a parcelable list in the "content" extra, and each cell
 * shows only the member's nick.
 */
package com.lanvafen.ydt.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.MyBaseAdapter;
import com.lanvafen.ydt.ease.model.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class QunfaMembersDetailsActivity extends AbsBaseActivity{
	private List<EaseUser> mList = new ArrayList<EaseUser>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.activity_qufadetails);
		setNavigationBarBack(R.drawable.arrow_back_black, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setNavigationBarTitleText("群发信息");
		// The extra must be present, since mList.size() is read right after this.
		mList = getIntent().getParcelableArrayListExtra("content");
		GridView gv_memebers = (GridView) findViewById(R.id.gv_memebers);

		TextView tv_memeber_num = (TextView) findViewById(R.id.tv_memeber_num);
		tv_memeber_num.setText("已选("+String.valueOf(mList.size())+")");
		MemebersAdapter mAdapter = new MemebersAdapter(this,mList);
		gv_memebers.setAdapter(mAdapter);
	}
	/**
	 * Keeps a cell's views on its tag so that recycled cells skip findViewById.
	 */
	static class ViewHolder{
		ImageView qunfa_header;
		TextView tv_name;
	}
	
	class MemebersAdapter extends MyBaseAdapter< EaseUser>{
		public MemebersAdapter(Context context,List<EaseUser> list) {
			super(context,list);
		}
		@Override
		public int getCount() {
			// Counts the activity's mList, which is the same list that was passed to the
			// constructor here.
			return mList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.item_qunfa_top,
						null);
				holder = new ViewHolder();
				holder.qunfa_header = (ImageView) convertView.findViewById(R.id.qunfa_header);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The header image keeps whatever the layout inflated; only the name is bound for each
			// position.
			holder.tv_name.setText(mList.get(position).getNick());
			
			return convertView;
		}
		
	}
	
}
