/*
 * Lists TempGoodsRecordView records in the activity_goods_list_item row layout. A row is inflated
 * once, its child views are cached in a NotFinishViewHolder stored as the view's tag, and later
 * calls for a reused row take the holder back from that tag.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.NoOrderDetail.TempGoodsRecordView;

import java.util.List;

public class SingleNotFinishAdapter extends BaseAdapter {
	Context context;
	List<TempGoodsRecordView> list;
	ListView mListView;

	public SingleNotFinishAdapter(Context context,
			List<TempGoodsRecordView> list) {
		this.context = context;
		this.list = list;
	}

	boolean flag = true;

	@Override
	public int getCount() {
		// With no list it reports three rows; with a list, the list's size.
		return list==null?3:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setListView(ListView listView) {
		this.mListView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotFinishViewHolder holder;
		// Only a fresh row runs the findViewById lookups; a reused row gets its holder back from
		// the tag.
		if (convertView == null) {
			holder = new NotFinishViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_goods_list_item, null);
			
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.text_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.text_company = (TextView) convertView
					.findViewById(R.id.tv_company);
			holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
			holder.text_num = (EditText) convertView.findViewById(R.id.et_num);
			holder.btn_minus = (Button) convertView.findViewById(R.id.btn_minus);
			holder.et_number = (EditText) convertView.findViewById(R.id.et_number);
			// et_num and text_num both look up R.id.et_num, so they hold the same EditText.
			holder.et_num = (EditText) convertView.findViewById(R.id.et_num);
			convertView.setTag(holder);

		} else {
			holder = (NotFinishViewHolder) convertView.getTag();
		}
		// The row is returned as inflated or reused, and no field is set from the record here.
		return convertView;
	}

	public class NotFinishViewHolder {
		public ImageView imageView;
		public CheckBox rb_choose;
		public TextView text;
		public TextView text_name;
		public TextView text_company;
		public TextView text_price;
		public TextView text_marketPrice;
		public EditText text_num;
		public EditText et_num;
		public EditText et_number;
		public Button btn_add;
		public Button btn_minus;
	}

}
