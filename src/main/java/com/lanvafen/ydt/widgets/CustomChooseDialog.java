package com.lanvafen.ydt.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.ydt.R;

/**
 * Question dialog: the title text in the body and two buttons whose listeners the caller gives
 * (they dismiss the dialog themselves).
 */
public class CustomChooseDialog extends Dialog {

	private final TextView mTitle;

	public CustomChooseDialog(Context context) {
		this(context, R.layout.custom_choose_dialog);
	}

	protected CustomChooseDialog(Context context, int layoutId) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		setContentView(layoutId);
		mTitle = (TextView) findViewById(R.id.title);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		findViewById(R.id.positiveButton).setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		findViewById(R.id.negativeButton).setOnClickListener(listener);
	}
}
