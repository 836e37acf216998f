/*
 * Shows a list of setting rows, each a SettingItemView filled from one SettingDataItemVO through
 * AbsListAdapter's hooks: a row layout id, a holder that finds the SettingItemView once, and a
 * bind step.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.View;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.sysbeans.SettingDataItemVO;
import com.lanvafen.ydt.widgets.SettingItemView;

import java.util.List;

/**
 * 设置选项列表数据适配器
 * 
 */
public class SettingListAdapter extends AbsListAdapter<SettingDataItemVO, SettingListAdapter.ViewHolder> {

	public SettingListAdapter(Context mcontext, List<SettingDataItemVO> list) {
		super(mcontext, list);
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.activity_account_personal_info_list_item;
	}

	@Override
	protected ViewHolder buildItemViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.settingItemView = (SettingItemView) convertView.findViewById(R.id.setting_item);
		return viewHolder;
	}

	@Override
	protected void bindDataToView(SettingDataItemVO object, ViewHolder holder) {
		if (object.rightContentImage != null) {
			holder.settingItemView.setData(object.leftIconResId, object.itemTitle, object.leftContentTipImageResId,
					object.rightContentImageResId, object.rightArrowResId);
		} else if (object.rightTextContent != null) {
			holder.settingItemView.setData(object.leftIconResId, object.itemTitle, object.leftContentTipImageResId,
					object.rightTextContent, object.rightArrowResId);
		} else if (object.rightContentImage != null) {
			holder.settingItemView.setData(object.leftIconResId, object.itemTitle, object.rightTextContent, object.rightArrowResId);
		} else {
			holder.settingItemView.setData(object.leftIconResId, object.itemTitle, object.leftContentTipImageResId,
					object.rightContentImageResId, object.rightArrowResId);

		}

	}

	public static class ViewHolder {
		public SettingItemView settingItemView;
	}

}
