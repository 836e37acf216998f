/*
 * A dialog with the cardDialog style and common_dialog layout, holding a title and a close button
 * that always dismisses. Its positive and negative buttons are shown only after addPositiveButton
 * or addNegativeButton sets their text and click handling.
 */
package com.lanvafen.ydt.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvafen.ydt.R;

public class CommonDialog extends Dialog {

	private Button positive_btn;
	private Button negative_btn;
	private TextView tittle;
	private ImageButton close_btn;
	private final Context mContext;

	public CommonDialog(Context context) {
		super(context, R.style.cardDialog);
		setContentView(R.layout.common_dialog);
		mContext = context;

		positive_btn = (Button) findViewById(R.id.positive_button);
		negative_btn = (Button) findViewById(R.id.negative_button);
		tittle = (TextView) findViewById(R.id.dialog_tittle);
		close_btn = (ImageButton) findViewById(R.id.btn_close);
		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonDialog.this.dismiss();

			}
		});
	}

	public void setTittle(int resId) {

		// Resolves the string through the Context passed to the constructor.
		tittle.setText(mContext.getString(resId));
	}
	
	public void setTittle(String title) {
		tittle.setText(title);

	}

	public void addNegativeButton(String text,
			View.OnClickListener onClickListener) {

		// 只有两个按钮时候指定降按钮的背景为圆角
		if (!TextUtils.isEmpty(positive_btn.getText().toString())) {
			// This swap happens only if the positive button already has text, such as from an
			// earlier addPositiveButton call, so call order matters.
			positive_btn
					.setBackgroundResource(R.drawable.common_positive_button);
		}
		negative_btn.setText(text);
		negative_btn.setVisibility(View.VISIBLE);

		// A null listener gives the negative button a default that just dismisses the dialog.
		if (onClickListener != null) {
			negative_btn.setOnClickListener(onClickListener);
		} else {
			negative_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					CommonDialog.this.dismiss();

				}
			});
		}
	}

	public void addPositiveButton(String text, View.OnClickListener onClickListener) {

		positive_btn.setVisibility(View.VISIBLE);
		positive_btn.setText(text);

		// Unlike the negative button, a null listener leaves the button's click handling
		// unchanged, and no dismiss is added.
		if (onClickListener != null) {
			positive_btn.setOnClickListener(onClickListener);
		}
	}
	


}
