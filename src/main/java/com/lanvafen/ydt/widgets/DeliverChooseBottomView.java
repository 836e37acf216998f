/*
 * The bottom section of a delivery form, inflated from deliver_view_bottom. A checkbox enables or
 * greys out two radio options and two ItemShowViewBottom fields together. Callers set the radio
 * choice by flag and set the checkbox by flag or boolean. They read and write the two fields by
 * the position numbers 4 and 5. Setting the checkbox from code runs the same listener as a user
 * tap, so the radios and fields follow it.
 */
package com.lanvafen.ydt.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.util.StringUtils;

@SuppressLint("InflateParams")
public class DeliverChooseBottomView extends LinearLayout {
	private LayoutInflater mInflater;
	private RadioGroup radiogroup;
	private RadioButton btn00;
	private RadioButton btn01;
	private ItemShowViewBottom itemshow04;
	private ItemShowViewBottom itemshow05;
	private TextView textview;
	private CheckBox checbox_isdeliver_bottom;
	
	

	public DeliverChooseBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DeliverChooseBottomView(Context context) {
		super(context);
		initView(context);
	}

	public DeliverChooseBottomView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private View view;

	private void initView(Context context) {
		mInflater = LayoutInflater.from(context);
		if (view == null) {
			view = mInflater.inflate(R.layout.deliver_view_bottom, null);
			radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
			btn00 = (RadioButton) view.findViewById(R.id.btn00);
			btn01 = (RadioButton) view.findViewById(R.id.btn01);
			itemshow04 = (ItemShowViewBottom) view
					.findViewById(R.id.itemshow04);
			itemshow05 = (ItemShowViewBottom) view
					.findViewById(R.id.itemshow05);
			textview = (TextView) view.findViewById(R.id.textview);
			checbox_isdeliver_bottom = (CheckBox) view
					.findViewById(R.id.checbox_isdeliver_bottom);

			// Listener is empty; the selection is read on demand through isButton2Choosed.
			radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {

				}
			});
			checbox_isdeliver_bottom
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// One flag drives both fields and this view's setNoFocused: checked
							// sets black text, selects btn00 and makes both radios clickable;
							// unchecked greys the text, clears the selection and makes them
							// unclickable.
							itemshow04.setNoFocused(isChecked);
							itemshow05.setNoFocused(isChecked);
							itemshow04.setRightEditTextFocused(isChecked);
							itemshow05.setRightEditTextFocused(isChecked);
							setNoFocused(isChecked);
						}
					});
			addView(view);
		}
	}
	
	public boolean isButton2Choosed() {

		// Looks up the group's second child by index, so layout order decides which option this
		// reports.
		return ((RadioButton) radiogroup.getChildAt(1)).isChecked();

	}

	public void setBottomButtonChoooseedByFlag(Integer flag) {

		// Only flag 1 selects btn01; any other value, such as 0 or 2, selects btn00, and a null
		// flag throws on unboxing.
		switch (flag) {
		case 1:
			btn00.setChecked(false);
			btn01.setChecked(true);

			break;

		default:
			btn00.setChecked(true);
			btn01.setChecked(false);
			break;
		}
	}

	public boolean isBottomCheckBoxChooseed() {
		return checbox_isdeliver_bottom.isChecked();
	}

	public void setBottomCheckBoxChooseed(Integer flag) {
		// 0 unchecks the box and every other value checks it; if the state changes, the checkbox
		// listener updates the radios and fields.
		switch (flag) {
		case 0: {
			setTopCheckBoxChooseed(false);
			break;
		}
		case 1: {
			setTopCheckBoxChooseed(true);
			break;
		}
		default: {
			setTopCheckBoxChooseed(true);
			break;
		}
		}
	}

	public void setTopCheckBoxChooseed(boolean flag) {

		if (checbox_isdeliver_bottom != null) {
			checbox_isdeliver_bottom.setChecked(flag);
		}

	}

	public void clearEditTextFocused() {
		// Both fields must exist before either has its focus cleared.
		if (itemshow04 != null && itemshow05 != null) {
			itemshow04.clearEditTextFocused();
			itemshow05.clearEditTextFocused();
		}
	}

	public void setNoFocused(boolean focused) {
		if (radiogroup != null && btn00 != null && btn01 != null) {
			// True forces btn00 as the selection each time, so re-checking the box discards an
			// earlier btn01 choice.
			if (focused) {
				btn00.setTextColor(getResources().getColor(R.color.black));
				btn01.setTextColor(getResources().getColor(R.color.black));
				textview.setTextColor(getResources().getColor(R.color.black));
				btn00.setChecked(true);
				btn01.setChecked(false);
				btn00.setClickable(true);
				btn01.setClickable(true);
			} else {
				btn00.setTextColor(getResources().getColor(
						R.color.deliver_text_color_nofocused));
				btn01.setTextColor(getResources().getColor(
						R.color.deliver_text_color_nofocused));
				textview.setTextColor(getResources().getColor(
						R.color.deliver_text_color_nofocused));
				// With neither option selected, isButton2Choosed returns false while the section
				// is greyed.
				radiogroup.clearCheck();
				btn00.setClickable(false);
				btn01.setClickable(false);
			}
		}
	}

	public String getRightContentByPosition(int position) {
		// Positions other than 4 and 5 return this empty string.
		String temp = "";
		switch (position) {
		case 4: {
			temp = itemshow04.getRightContentEditText();
			break;
		}
		case 5: {
			temp = itemshow05.getRightContentEditText();
			break;
		}
		}
		return temp;
	}

	public void setRightContentByPosition(String content, int position) {
		switch (position) {
		case 4: {
			itemshow04.setRightEditTextContent(content);
			// The cursor moves to the end of non-empty content; positions other than 4 and 5 are
			// ignored.
			if (!StringUtils.isNullOrEmpty(content)) {
				itemshow04.setSelection(content.length());
			}
			break;
		}
		case 5: {
			itemshow05.setRightEditTextContent(content);
			if (!StringUtils.isNullOrEmpty(content)) {
				itemshow05.setSelection(content.length());
			}
			break;
		}
		}
	}

}
