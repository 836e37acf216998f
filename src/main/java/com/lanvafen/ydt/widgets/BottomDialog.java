/*
 * Builds a full-width dialog anchored to the bottom of the screen whose rows are added at runtime
 * to one container: message rows, arbitrary views and buttons. isFirstItem records whether
 * anything has been added yet, so a divider goes before every inflated button except one that is
 * first. A button built from the negative layout is not added; the layout's fixed cancel button is
 * shown instead. Every button dismisses the dialog and then calls the listener with the button's
 * view id.
 */
package com.lanvafen.ydt.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvafen.ydt.R;

/**
 * 底部dialog
 */
public class BottomDialog extends Dialog {
	/**
	 * The container that receives every added row.
	 */
	final private Context mContext;	final private LinearLayout mDialogParentLinear;

	/**
	 * Cleared by each add; while true, the next inflated button gets no divider.
	 */
	private boolean isFirstItem = true;

	public BottomDialog(Context context) {
		super(context, R.style.bottomDialog);
		setContentView(R.layout.dialog_bottm);
		mContext = context;
		mDialogParentLinear = (LinearLayout) findViewById(R.id.dialogParentLinear);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogAnimationEffect);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setMessage(int resId) {
		setMessage(mContext.getString(resId));
	}

	/**
	 * Returns the inflated row so callers, such as the color overload, can style it further.
	 */
	public TextView setMessage(String message) {
		TextView messageTv = (TextView) getLayoutInflater().inflate(R.layout.dialog_bottom_tittle, mDialogParentLinear, false);
		mDialogParentLinear.addView(messageTv);
		messageTv.setText(message);
		isFirstItem = false;
		return messageTv;
	}

	public void setMessage(String message, int color) {
		setMessage(message).setTextColor(color);
	}

	public void addView(View view) {
		mDialogParentLinear.addView(view);
		isFirstItem = false;
	}

	public void addButton(int layoutId, int messageId, final DialogInterface.OnClickListener listener) {
		addButton(layoutId, mContext.getString(messageId), -1, listener);
	}

	private void addButton(int layoutId, String message, int backgroundId, final DialogInterface.OnClickListener listener) {
		Button buttonTemp;
		// The negative layout id reuses cancelBtn from the dialog layout: nothing is inflated, no
		// divider is added, isFirstItem is left unchanged, and the message is not set.
		if (layoutId == R.layout.dialog_bottom_btn_negative) {
			buttonTemp = (Button) findViewById(R.id.cancelBtn);
			buttonTemp.setVisibility(View.VISIBLE);
		} else {
			// Example: setMessage then a positive button gives message, divider, button; a button
			// added first gets no divider.
			if (!isFirstItem) {
				View view = getLayoutInflater().inflate(R.layout.common_all_divider, mDialogParentLinear, false);
				mDialogParentLinear.addView(view);
			}
			buttonTemp = (Button) getLayoutInflater().inflate(layoutId, mDialogParentLinear, false);
			mDialogParentLinear.addView(buttonTemp);
			isFirstItem = false;
			buttonTemp.setText(message);
		}
		// The id comes from the inflated layout (or cancelBtn) and is passed as the listener's
		// "which" argument.
		final int buttonId = buttonTemp.getId();
		buttonTemp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed first, so the listener runs with it already closing.
				dismiss();
				if (listener != null) {
					listener.onClick(BottomDialog.this, buttonId);
				}
			}
		});
	}

	public void show() {
		int childCount = mDialogParentLinear.getChildCount();
		switch (childCount) {
		// When exactly one row was added, it gets the color_fd background.
		case 1:
			View onlyChild = mDialogParentLinear.getChildAt(0);
			onlyChild.setBackgroundColor(mContext.getResources().getColor(R.color.color_fd));
			break;

		default:
			mDialogParentLinear.getChildAt(0);
			mDialogParentLinear.getChildAt(childCount - 1);
			break;
		}
		super.show();
	}
}
