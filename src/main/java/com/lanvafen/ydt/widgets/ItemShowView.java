/*
 * Builds a reusable row with a left label and a right side, configured from XML attributes. The
 * right side is either an editable text box or a value with unit text and an arrow. All three
 * constructors chain to the three-argument one, which inflates the row and then applies each
 * attribute in turn, so the later enable/disable colouring overrides colours set before it.
 * Callers such as DeliverChooseTopView then change the right value, toggle the greyed state with
 * setNoFocused, and read the value back as a string.
 */
package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvafen.ydt.R;

public class ItemShowView extends RelativeLayout{
	private View view;
	private TextView left_content, right_unit, right_content, right_xiaoyu, right_unit_km;
	private EditText et_input;
	private ImageView arrow_right;
	private int rightTextColor;
	public ItemShowView(Context context) {
		this(context,null);
	}
	
	public ItemShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ItemShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		
		// With no attributes given, each default below applies: arrow and edit box hidden, edit
		// box disabled, unit shown, and row enabled.
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ItemShowView, defStyle, 0);
		setRightIconVisible(t.getBoolean(R.styleable.ItemShowView_rightIconVisible, false));
		setRightEditTextVisible(t.getBoolean(R.styleable.ItemShowView_rightEditTextShow, false));
		setRightEditTextFocused(t.getBoolean(R.styleable.ItemShowView_editTextFocused, false));
		setRightContent(t.getString(R.styleable.ItemShowView_rightTextContent));
		setLeftContent(t.getString(R.styleable.ItemShowView_leftTextContent));
		// Kept as a resource id rather than a colour, because setNoFocused resolves it again each
		// time it re-enables the row.
		rightTextColor = t.getResourceId(R.styleable.ItemShowView_rightTextColor, android.R.color.black);
		setRightContentColor(rightTextColor);
		// Unlike the right side, the left colour is resolved here and passed on as a colour value.
		setLeftContentColor(t.getColor(R.styleable.ItemShowView_leftTextColor, getResources().getColor(R.color.black)));
		setRightTextUnitVisible(t.getBoolean(R.styleable.ItemShowView_rightTextUnit, true));
		// Runs after the colour setters, so for an enabled row right_unit ends up in
		// deliver_text_color rather than in the right text colour.
		setNoFocused(t.getBoolean(R.styleable.ItemShowView_allFocused, true));
		
		boolean isRightUnitKM = t.getBoolean(R.styleable.ItemShowView_isRightUnitKM, false);
		boolean isRightXiaoyu = t.getBoolean(R.styleable.ItemShowView_isRightXiaoyu, false);
		setRightUnitKMVisible(isRightUnitKM);
		setRightXiaoyuVisible(isRightXiaoyu);
		// Releases the TypedArray, so it must not be read after this point.
		t.recycle();
	}
	
	private void setRightXiaoyuVisible(boolean isRightXiaoyu) {
		if (right_xiaoyu != null) {
			right_xiaoyu.setVisibility(isRightXiaoyu ? VISIBLE : GONE);
		}
	}
	
	private void setRightUnitKMVisible(boolean isRightUnitKM) {
		if (right_unit_km != null) {
			right_unit_km.setVisibility(isRightUnitKM ? VISIBLE : GONE);
		}
	}
	
	public void setRightEditTextFocused(boolean editTextFocused) {
		if (et_input != null) {
			et_input.setEnabled(editTextFocused);
		}
	}
	
	/**
	 * Inflated without a parent and added as the single child; ll_right and the other views are
	 * looked up here, so the setters below see null only if the layout lacks that id.
	 */
	private void initView(Context context) {
		if(view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.item_show, null);
			left_content = (TextView) view.findViewById(R.id.left_content);
			right_unit = (TextView) view.findViewById(R.id.right_unit);
			right_content = (TextView) view.findViewById(R.id.right_content);
			arrow_right = (ImageView) view.findViewById(R.id.arrow_right);
			et_input = (EditText) view.findViewById(R.id.et_input);
			ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
			right_unit_km = (TextView) view.findViewById(R.id.right_unit_km);
			right_xiaoyu = (TextView) view.findViewById(R.id.right_xiaoyu);
			addView(view);
		}
	}
	
	public void clearEditTextFocused(){
		if (et_input != null) {
			et_input.clearFocus();
		}
	}
	
	private LinearLayout ll_right;
	//设置edittext是否可视，如果不可视的话则显示右边的textview和图片指示
	public void setRightEditTextVisible(boolean visible) {
		// The edit box and the ll_right group are shown one at a time: a visible edit box hides
		// ll_right, and a hidden one shows it.
		if (et_input != null) {
			et_input.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		if (et_input != null) {
			if (et_input.getVisibility() == View.VISIBLE) {
				ll_right.setVisibility(View.GONE);
			}else {
				ll_right.setVisibility(View.VISIBLE);
			}
		}
	}
	//设置EditText的内容
	public void setRightEditTextContent(String content) {
		if (et_input != null) {
			// Empty text and the literal string "null" both clear the box, so a value converted
			// from a null object is never shown.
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
		if (left_content != null) {
			left_content.setTextColor(resId);
		}
	}
	//设置右侧内容
	public void setRightContent(String rightContent) {
		if (right_content != null) {
			// Empty or "null" input shows 0, so after this call getRightContentTextView returns at
			// least "0".
			if (TextUtils.isEmpty(rightContent) || "null".equals(rightContent)) {
				right_content.setText("0");
			}else{
				right_content.setText(rightContent);
			}
		}
	}
	//设置右侧内容的字体颜色
	public void setRightContentColor(int resId) {
		// Takes a colour resource id and resolves it; nothing changes unless both the value view
		// and the unit view exist.
		if (right_content != null && right_unit != null) {
			right_content.setTextColor(getResources().getColor(resId));
			right_unit.setTextColor(getResources().getColor(resId));
		}
	}
	//设置右侧图片是否显示
	public void setRightIconVisible(boolean visible){
		if (arrow_right != null) {
			arrow_right.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	//设置右侧内容后面的单位是否显示
	public void setRightTextUnitVisible(boolean visible){
		if (right_unit != null) {
			right_unit.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setNoFocused(boolean focused) {
		if(left_content != null && right_unit != null && right_content != null) {
			// Enabling restores the original colours, using rightTextColor for the value, km and
			// xiaoyu text, and makes the row clickable. Disabling paints every text in the greyed
			// colour and makes the row unclickable.
			if(focused) {//可以点击
				left_content.setTextColor(getResources().getColor(R.color.black));
				right_unit.setTextColor(getResources().getColor(R.color.deliver_text_color));
				right_content.setTextColor(getResources().getColor(rightTextColor));
				et_input.setTextColor(getResources().getColor(R.color.deliver_text_color));
				et_input.setHintTextColor(getResources().getColor(R.color.deliver_text_color));
				right_unit_km.setTextColor(getResources().getColor(rightTextColor));
				right_xiaoyu.setTextColor(getResources().getColor(rightTextColor));
				setClickable(true);
			} else{
				left_content.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				right_unit.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				right_content.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				et_input.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				et_input.setHintTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				right_unit_km.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				right_xiaoyu.setTextColor(getResources().getColor(R.color.deliver_text_color_nofocused));
				setClickable(false);
			}
		} 
	}
	/**
	 * 获取 TextView里面的数值--String型 
	 * @return
	 */
	public String getRightContentTextView() {
		// Returns the value text as shown, including the "0" put in place of empty input.
		return right_content.getText().toString();
	}
	/**
	 * 获取 TEditText里面的数值--String型 
	 * @return
	 */
	public String getRightContentEditText() {
		return et_input.getText().toString();
	}
}
