/*
 * Static helpers: showing and hiding one reusable loading dialog, toasts through ToastUtils,
 * sizing a ListView to the total height of its rows, and starting activities from any Context.
 */
package com.lanvafen.ydt.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AndroidUtils {

	/** 显示加载框 (current 为空时新建), 返回显示的加载框 */
	public static Dialog showLoading(Context context, Dialog current) {
		// Creates a dialog only when none is passed; callers keep the returned dialog and pass it
		// back so later calls reuse it.
		if (current == null) {
			ProgressDialog dialog = new ProgressDialog(context);
			dialog.setMessage("加载中...");
			dialog.setCanceledOnTouchOutside(false);
			current = dialog;
		}
		// Skips show() when the dialog is already visible or the activity is finishing, since
		// showing a dialog on a finishing activity's window can fail.
		if (!current.isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
			current.show();
		}
		return current;
	}

	public static void dismissLoading(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void showToast(Context context, String text) {
		ToastUtils.showToast(context, text);
	}

	public static void showToast(Context context, int resId) {
		ToastUtils.showToast(context, resId);
	}

	/** ListView 放在 ScrollView 中时, 按所有行的高度设置其高度 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Builds each row fresh with no convertView and measures it unconstrained to get its
			// natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit between rows, so n rows add n-1 divider heights: 3 rows of 100 px with 2 px
		// dividers give 304 px, and 0 rows give 0.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	public static void startActivity(Context context, Class<?> cls) {
		start(context, new Intent(context, cls));
	}

	public static void startActivityClearTop(Context context, Class<?> cls) {
		// CLEAR_TOP brings an existing instance of cls forward and finishes the activities above
		// it in the task.
		start(context, new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an Activity requires NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
