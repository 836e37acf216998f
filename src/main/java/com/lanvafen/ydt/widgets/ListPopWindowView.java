package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvafen.ydt.R;

import java.util.List;

/**
 * Drop-down list of texts. A row tap goes to the caller's listener with the row index; the popup
 * stays open until the caller dismisses it or the user touches outside. The selected id is the
 * string resource of the current choice; its row is shown checked. center is not used: the list
 * always drops below the anchor (the only caller passes false).
 */
public class ListPopWindowView extends PopupWindow {

	private final Context mContext;
	private final List<String> mItems;
	private final ListView mList;
	private int mSelectedId;

	public ListPopWindowView(Context context, List<String> items, final AdapterView.OnItemClickListener listener, boolean center) {
		super(context);
		mContext = context;
		mItems = items;
		View view = LayoutInflater.from(context).inflate(R.layout.popview_group_list, null);
		mList = (ListView) view.findViewById(R.id.lvGroup);
		mList.setAdapter(new ArrayAdapter<String>(context, R.layout.popview_group_item_view, R.id.groupItem, items));
		mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position, id);
				// the tap alone does not change the choice
				setSelectedId(mSelectedId);
			}
		});
		setContentView(view);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setLayout(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public int getSelectedId() {
		return mSelectedId;
	}

	public void setSelectedId(int selectedId) {
		mSelectedId = selectedId;
		mList.setItemChecked(mItems.indexOf(mContext.getString(selectedId)), true);
	}
}
