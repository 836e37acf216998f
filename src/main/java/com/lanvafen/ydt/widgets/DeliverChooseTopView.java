/*
 * Builds a settings panel from one layout: a two-button radio group, two check boxes and three
 * ItemShowView rows, and links them together. The radio choice decides whether the lower check box
 * may be ticked, and the top check box greys out or re-enables the three rows. Clicking either of
 * the first two rows opens a wheel popup, and the middle value picked there is written back into
 * that row. Clicking the third row starts a range-picking activity for a result, but only when the
 * host is DistributionManActivity. Callers read and restore the panel's state through the
 * flag-based setters and the position-indexed getters and setters, which address the rows as 0, 1
 * and 2.
 */
package com.lanvafen.ydt.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.DistributionManActivity;
import com.lanvafen.ydt.activity.DistributionRangeActivity;

@SuppressLint("InflateParams")
public class DeliverChooseTopView extends LinearLayout implements View.OnClickListener{
	private LayoutInflater mInflater;
	private View view;
	private RadioGroup radiogroup;
	private RadioButton btn00, btn01;
	private TextView text_card, textview;
	private CheckBox checkbox;
	private ItemShowView itemshow01, itemshow02, itemshow03;
	private CheckBox checbox_isdeliver_top;
	/**
	 * Choices for the first row are eleven values from 0 to 50 in steps of 5; the next array gives
	 * 0 to 10 in steps of 1 for the second row.
	 */
	private final static String[] OPTIONS_BY_FIVE = new String[] {"0","5","10","15","20","25","30","35","40","45","50"};
	private final static String[] OPTIONS_BY_ONE =   new String[] {"0","1","2","3","4","5","6","7","8","9","10"};
	
	public DeliverChooseTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		
	}
	public DeliverChooseTopView(Context context) {
		super(context);
		initView(context);
	}
	public DeliverChooseTopView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Inflates the layout without a parent and adds it as this view's only child; the null check
	 * keeps a second call from adding it twice. Listeners are attached here, so every constructor
	 * gets the same wiring.
	 */
	private void initView(Context context) {
		mInflater = LayoutInflater.from(context);
		if (view == null) {
			view = mInflater.inflate(R.layout.deliver_view_top, null);
			radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
			checkbox = (CheckBox) view.findViewById(R.id.checkbox);
			checbox_isdeliver_top = (CheckBox) view.findViewById(R.id.checbox_isdeliver_top);
			btn00 = (RadioButton) view.findViewById(R.id.btn00);
			btn01 = (RadioButton) view.findViewById(R.id.btn01);
			text_card = (TextView) view.findViewById(R.id.text_card);
			textview = (TextView) view.findViewById(R.id.textview);
			itemshow01 = (ItemShowView) view
					.findViewById(R.id.itemshow01);
			itemshow02 = (ItemShowView) view
					.findViewById(R.id.itemshow02);
			itemshow03 = (ItemShowView) view
					.findViewById(R.id.itemshow03);
			itemshow01.setOnClickListener(this);
			itemshow02.setOnClickListener(this);
			itemshow03.setOnClickListener(this);
			radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Any change of radio choice clears the check box; the box stays tickable
					// unless btn01 is selected, so it can only be ticked alongside the other
					// choice or no choice.
					if (btn01.isChecked()) {
						checkbox.setChecked(false);
						checkbox.setClickable(false);
					} else {
						checkbox.setChecked(false);
						checkbox.setClickable(true);
					}
				}
			});
			
			checbox_isdeliver_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Ticking the top box enables the three rows, and unticking it greys them and
					// makes them unclickable, through ItemShowView.setNoFocused.
					itemshow01.setNoFocused(isChecked);
					itemshow02.setNoFocused(isChecked);
					itemshow03.setNoFocused(isChecked);
				}
			});
			
			addView(view);
		}
	}
	
	/**
	 * 获取选择情况
	 * @return
	 */
	public boolean isButton1Choosed() {
		// Reads whichever button is the group's first child in the layout.
		return ((RadioButton)radiogroup.getChildAt(0)).isChecked();
	}
	
	public void setButtonChoooseedByFlag(Integer flag) {
		// Case 0 falls through into default, so 0 and any value other than 1 select btn00; a null
		// flag throws NullPointerException when it is unboxed for the switch.
		switch (flag) {
		case 0:
			btn00.setChecked(true);
			btn01.setChecked(false);
		default:
			btn00.setChecked(true);
			btn01.setChecked(false);
			break;
		case 1:
			btn00.setChecked(false);
			btn01.setChecked(true);
			break;
		}
	}
	/**
	 * 获取healthcard情况
	 * @return
	 */
	public boolean isCheckBoxChooseed() {
		return checkbox.isChecked();
	}
	/**
	 * 设置自己配送情况
	 * @param flag
	 */
	public void setCheckBoxChooseed(Integer flag) {
		// Only 0 and 1 change the box; any other value leaves it as it is.
		switch (flag) {
		case 0:
			if (checkbox != null) {
				checkbox.setChecked(false);
			}
			break;
		case 1:
			if (checkbox != null) {
				checkbox.setChecked(true);
			}
			break;
		default: break;	
		}
	}
	
	public boolean isTopCheckBoxChooseed() {
		return checbox_isdeliver_top.isChecked();
	};
	
	public void setTopCheckBoxChooseed(boolean flag) {
		if (checbox_isdeliver_top != null) {
			checbox_isdeliver_top.setChecked(flag);
		}
	}
	
	public void setTopCheckBoxChooseed(Integer flag) {
		// Only 0 unticks the box; 1 and every other value tick it, and the change runs the
		// listener that re-enables or greys the rows.
		switch (flag) {
		case 0:
			setTopCheckBoxChooseed(false);
			break;
		case 1:
			setTopCheckBoxChooseed(true);
			break;
		default:
			setTopCheckBoxChooseed(true);
			break;
		}
	}
	public boolean isHealthCardCheckBoxChooseed() {
		return checkbox.isChecked();
	}

	
	/**
	 * 设置checkbox 和radiobutton的是否可以被点击
	 * @param focused
	 */
	public void setNoFocused(boolean focused) {
		// btn01 is always unchecked and locked whichever way focused goes, which leaves btn00 as
		// the only selectable choice.
		if(radiogroup != null && checkbox != null && btn00 != null && btn01 != null && text_card != null && textview != null) {
			btn01.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
			btn01.setChecked(false);
			btn01.setClickable(false);
			if(focused) {//可以点击
				btn00.setTextColor(getResources().getColor(R.color.black));
				text_card.setTextColor(getResources().getColor(R.color.black));
				textview.setTextColor(getResources().getColor(R.color.black));
				btn00.setChecked(true);
				btn00.setClickable(true);
				checkbox.setClickable(true);
				checkbox.setChecked(false);
			} else{
				btn00.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				text_card.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				textview.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				// clearCheck fires the radio group listener, which makes the check box clickable
				// again; the setClickable(false) below must stay after it to keep the box locked.
				radiogroup.clearCheck();
				btn00.setClickable(false);
				checkbox.setClickable(false);
				checkbox.setChecked(false);
			}
		}
	}
	
	//弹出选择数值窗口的方法
	private void showPopup(View v, final ItemShowView itemShowView, String[] options) {
		// Shows the wheel popup at the bottom centre of the clicked view's window. When the
		// right-hand button is pressed, the middle wheel text replaces the row's right value, so
		// the row ends up showing one of the given options.
		SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(getContext(), options, true);
		//显示窗口
        menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置 
        
        menuWindow.setOnClickAndWheelListener(new SelectPicPopupWindow.OnClickAndWheelListener() {
			@Override
			public void onRightClickListener(View v, String leftText, String rightText, String midText) {
				itemShowView.setRightContent(midText);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.itemshow01:{
			showPopup(v, itemshow01, OPTIONS_BY_FIVE);
			break;
		}
		case R.id.itemshow02:{
			showPopup(v, itemshow02, OPTIONS_BY_ONE);
			break;
		}
		//当点击送货范围时的事件
		case R.id.itemshow03:{
			//跳转到选择送货范围的页面
			Intent intent = new Intent(getContext(), DistributionRangeActivity.class);
			
			Context context = getContext();
			// The range screen is started only from a DistributionManActivity host, with request
			// code 1000 and the current third-row text as the radius_go extra; from any other
			// context the click does nothing.
			if(context instanceof DistributionManActivity) {
				intent.putExtra("radius_go", itemshow03.getRightContentTextView().toString());
				((DistributionManActivity)context).startActivityForResult(intent,1000);
			}
			break;
		}
		default:
			break;
		}
	}
	/**
	 * 获取 TextView里面的数值--String型 
	 * @param position
	 * @return
	 */
	public String getRightContentByPosition(int position) {
		// Positions 0 to 2 map to the three rows; any other position returns an empty string.
		String temp = "";
		switch (position) {
		case 0:
			temp = itemshow01.getRightContentTextView();
			break;
		case 1:
			temp = itemshow02.getRightContentTextView();
			break;
		case 2:
			temp = itemshow03.getRightContentTextView();
			break;
		default:
			break;
		}
		return temp;
	}
	/**
	 * 设置 TextView里面的数值
	 * @param content
	 * @param position
	 */
	public void setRightContentByPosition(String content, int position) {
		// Uses the same position mapping as the getter, and unknown positions are ignored; empty
		// or "null" content shows as 0 through setRightContent.
		switch (position) {
		case 0:
			itemshow01.setRightContent(content);
			break;
		case 1:
			itemshow02.setRightContent(content);
			break;
		case 2:
			itemshow03.setRightContent(content);
			break;
		default:
			break;
		}
	}
}
