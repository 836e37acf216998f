/*
 * Builds a simpler row with a left label, an edit box and unit text, set up from XML attributes in
 * the three-argument constructor that the other two chain to. Unlike ItemShowView, it starts
 * greyed and unclickable unless the allFocused_bottom attribute is true. Its edit value is read
 * back trimmed.
 */
package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvafen.ydt.R;

public class ItemShowViewBottom extends RelativeLayout{
	private View view;
	private TextView left_content, right_unit;
	private EditText et_input;
	public ItemShowViewBottom(Context context) {
		this(context,null);
	}
	
	public ItemShowViewBottom(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ItemShowViewBottom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ItemShowViewBottom, defStyle, 0);
		setLeftContent(t.getString(R.styleable.ItemShowViewBottom_leftTextContent_bottom));
		// Defaults to false, so a row without this attribute starts in the greyed, unclickable
		// state.
		setNoFocused(t.getBoolean(R.styleable.ItemShowViewBottom_allFocused_bottom, false));
		t.recycle();
	}
	public void setRightEditTextFocused(boolean editTextFocused) {
		if (et_input != null) {
			et_input.setEnabled(editTextFocused);
		}
	}
	
	private void initView(Context context) {
		if(view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.item_show_bottom, null);
			left_content = (TextView) view.findViewById(R.id.left_content);
			et_input = (EditText) view.findViewById(R.id.et_input);
			right_unit = (TextView) view.findViewById(R.id.right_unit);
			addView(view);
		}
	}
	
	public void clearEditTextFocused(){
		if (et_input != null) {
			et_input.clearFocus();
		}
	}
	
	//设置edittext是否可视
	public void setRightEditTextVisible(boolean visible) {
		if (et_input != null) {
			et_input.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	//设置EditText的内容
	public void setRightEditTextContent(String content) {
		if (et_input != null) {
			// Empty text and the literal "null" both clear the box.
			if (TextUtils.isEmpty(content) || "null".equals(content)) {
				et_input.setText("");
			}else{
				et_input.setText(content);
			}
		}
	}
	//设置左侧内容
	public void setLeftContent(String leftContent) {
		if (left_content != null) {
			if (TextUtils.isEmpty(leftContent) || "null".equals(leftContent)) {
				left_content.setText("");
			}else{
				left_content.setText(leftContent);
			}
		}else {
			left_content.setText("");
		}
	}
	//设置左侧内容的字体颜色
	public void setLeftContentColor(int resId) {
		// The int goes straight to setTextColor, so it must be a resolved colour value, not a
		// resource id.
		if (left_content != null) {
			left_content.setTextColor(resId);
		}
	}

	public void setNoFocused(boolean focused) {
		if(left_content != null) {
			// Enabling shows a black label and deliver_text_color for the unit and input;
			// disabling greys all three and makes the row unclickable.
			if(focused) {//可以点击
				left_content.setTextColor(getResources().getColor(R.color.black));
				right_unit.setTextColor(getResources().getColor(R.color.deliver_text_color));
				et_input.setTextColor(getResources().getColor(R.color.deliver_text_color));
				et_input.setHintTextColor(getResources().getColor(R.color.deliver_text_color));
				setClickable(true);
			} else{
				left_content.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				right_unit.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				et_input.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				et_input.setHintTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				setClickable(false);
			}
		} 
	}
	/**
	 * 获取 TEditText里面的数值--String型 
	 * @return
	 */
	public String getRightContentEditText() {
		if (et_input != null) {
			// Trims surrounding spaces, and falls back to an empty string when there is no edit
			// box.
			return et_input.getText().toString().trim();
		}else {
			return "";
		}
	}
	
	public void setSelection(int index){
		if (et_input != null) {
			// The index must lie within the current text length, or EditText throws
			// IndexOutOfBoundsException.
			et_input.setSelection(index);
		}
	}
}
