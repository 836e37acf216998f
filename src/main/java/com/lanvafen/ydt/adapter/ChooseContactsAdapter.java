/*
 * Shows contacts with name, area, avatar and a choice mark, for a ListView that tracks checked
 * items. The adapter keeps no selection of its own: each bind reads the list view's checked state
 * for the position and sets the mark from it. After the checked items change, callers call
 * setAllItemSelected so every row rebinds.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.ease.model.EaseUser;
import com.lanvafen.ydt.widgets.CircleImageView;

import java.util.List;

/**
 * 选择患者 联系人列表
 */
public class ChooseContactsAdapter extends MyBaseAdapter<EaseUser> {

	public ChooseContactsAdapter(Context context, List<EaseUser> list) {
		super(context, list);
	}

	/** Redraws every row's choice mark from the list's checked items. */
	public void setAllItemSelected() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChooseContactsViewHolder holder = null;
		if (convertView == null) {
			// Views are looked up once per inflated row and kept in the tag for later binds.
			convertView = View.inflate(context, R.layout.item_choose_patients, null);
			holder = new ChooseContactsViewHolder();

			// 姓名
			holder.tv_patient_name = (TextView) convertView.findViewById(R.id.tv_patients_name);
			holder.iv_item_choose = (ImageView) convertView.findViewById(R.id.iv_item_choose);
			// 头像
			holder.cv_patients_avator = (CircleImageView) convertView.findViewById(R.id.cv_patients_avator);
			// The default and error images do not depend on the row, so they are set only when the
			// view is created.
			holder.cv_patients_avator.setDefaultImageResId(R.drawable.account_avator_defalut);
			holder.cv_patients_avator.setErrorImageResId(R.drawable.account_avator_defalut);
			// 地区
			holder.tv_patient_area = (TextView) convertView.findViewById(R.id.tv_patient_area);

			convertView.setTag(holder);
		} else {
			holder = (ChooseContactsViewHolder) convertView.getTag();
		}

		// Every field is set on each bind so a recycled row shows nothing from its earlier
		// contact.
		EaseUser user = list.get(position);

		holder.tv_patient_name.setText(user.getNick());// 联系人名称
		holder.tv_patient_area.setText(user.getAddress());
		// The parent must be a ListView for this cast; the selected state drives the mark's
		// drawable.
		holder.iv_item_choose.setSelected(((ListView) parent).isItemChecked(position));

		// Loaded through the image loader from AppApplication; an empty URL shows the default image.
		holder.cv_patients_avator.setImageUrl(user.getAvatar(), AppApplication.getImageLoader(context));

		return convertView;
	}

	/**
	 * One holder per inflated row, stored as the view's tag.
	 */
	static class ChooseContactsViewHolder {
		/** 姓名 */
		TextView tv_patient_name;
		/** 头像 */
		CircleImageView cv_patients_avator;
		/** 地区 */
		TextView tv_patient_area;
		/** 性别 */
		TextView tv_patients_sex;
		/** 年龄 */
		TextView tv_patient_age;
		/** 选择按钮 */
		ImageView iv_item_choose;
	}

}
