/*
 * Shows a two-choice gender dialog in the cardDialog style, with a close button that dismisses it.
 * The caller gets one click handler for both radio buttons and both surrounding rows, and can
 * preset which radio button is checked.
 */
package com.lanvafen.ydt.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lanvafen.ydt.R;

public class PersonSexDialog extends Dialog {

	private final Context mContext;
	private ImageButton imageButton;

	RadioButton rb_nan, rb_nv;
	LinearLayout ll_nan, ll_nv;

	public PersonSexDialog(Context context) {
		super(context, R.style.cardDialog);
		setContentView(R.layout.person_sex_dialog);
		mContext = context;
		initView();
	}

	private void initView() {
		imageButton = (ImageButton) findViewById(R.id.btn_close);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		rb_nan = (RadioButton) findViewById(R.id.rb_nan);
		rb_nv = (RadioButton) findViewById(R.id.rb_nv);
		ll_nan = (LinearLayout) findViewById(R.id.ll_nan);
		ll_nv = (LinearLayout) findViewById(R.id.ll_nv);
	}

	/**
	 * The same handler goes to all four views, so it has to tell them apart by the clicked view,
	 * for example by its id.
	 */
	public void setOnChooseListener(View.OnClickListener clickListener) {
		rb_nan.setOnClickListener(clickListener);
		rb_nv.setOnClickListener(clickListener);
		ll_nan.setOnClickListener(clickListener);
		ll_nv.setOnClickListener(clickListener);
	}

	/**
	 * 设置选中状态
	 * 
	 * @param sex
	 *            0 ： 女   1 ： 男
	 */
	public void setChooseValue(int sex) {
		// Only 0 selects rb_nv; every other value, such as 2 or -1, checks rb_nan.
		if (sex == 0) {
			rb_nv.setChecked(true);
		} else {
			rb_nan.setChecked(true);
		}
	}

}
