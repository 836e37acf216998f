/*
 * Builds a settings row in code: a left icon, label and tip image, plus a right arrow with an
 * optional text or image just left of it. Each constructor creates all children through
 * initSubView, which hides the optional views and then calls setLayout to attach them with
 * RelativeLayout rules. The setData overloads all funnel into two five-argument versions, where a
 * resource id of zero or less means leave that part as it is. right_image_resouce_id holds the
 * arrow drawable used whenever a caller passes no positive arrow id.
 */
package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvafen.ydt.util.StringUtils;

import rd.framework.core.Resource.ResourceReaderManager;

public class SettingItemView extends RelativeLayout {
	/**
	 * Margin in dp between the right text or right image and the arrow; at density 2.0 it becomes
	 * 10 px.
	 */
	private static final int DEFALUT_MARGIN = 5;
	/**
	 * Fixed ids let the RelativeLayout rules in setLayout anchor siblings to these children and
	 * let callers reach them through setViewOnclickById.
	 */
	public static final int IMAGE_LEFT_ICON_ID = 0X10002000;
	public static final int IMAGE_RIGHT_ARROW_ID = 0X10002001;
	public static final int TEXT_LEFT_CONTENT_ID = 0X10002002;
	private ImageView leftIconImageView;
	private TextView leftContentTextView;
	private ImageView leftContentTipImageView;
	private ImageView rightArrowImageView;
	private TextView rightContentTextView;
	private ImageView rightContentImageView;
	private Context mContext;
	/**
	 * Default arrow drawable; filled in initSubView and replaced by setArrowImageViewResouceId.
	 */
	private int right_image_resouce_id;
	private final String RIGHT_IMAGE_RESOUCE_NAME = "arrow_right";
	public SettingItemView(Context context) {
		super(context);
		mContext = context;
		// Runs only after mContext is assigned, because initSubView builds every child from it.
		initSubView();
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initSubView();
	}

	public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initSubView();
	}

	private void initSubView() {
		// Looks up the drawable named right_arrow_icon through resource reader 0, so the arrow has
		// an image before any setData call.
		right_image_resouce_id = new ResourceReaderManager(mContext).getResouceReader(0).getDrawableId("right_arrow_icon");
		leftIconImageView = new ImageView(mContext);
		// Optional parts start GONE and become visible only when setData or setRightText receives
		// a value for them.
		leftIconImageView.setVisibility(View.GONE);
		leftIconImageView.setId(IMAGE_LEFT_ICON_ID);
		leftContentTextView = new TextView(mContext);
		leftContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		leftContentTextView.setId(TEXT_LEFT_CONTENT_ID);
		leftContentTipImageView = new ImageView(mContext);
		leftContentTipImageView.setVisibility(View.GONE);
		rightContentTextView = new TextView(mContext);
		rightContentTextView.setVisibility(View.GONE);
		rightContentImageView = new ImageView(mContext);
		rightContentImageView.setVisibility(View.GONE);
		rightArrowImageView = new ImageView(mContext);
		rightArrowImageView.setId(IMAGE_RIGHT_ARROW_ID);
		rightArrowImageView.setImageResource(right_image_resouce_id);
		// Must run last, since setLayout reads the ids set above to build its RIGHT_OF and LEFT_OF
		// rules.
		setLayout();
	}

	public void setRightImageOnclick(OnClickListener onClickListener) {
		rightArrowImageView.setOnClickListener(onClickListener);
	}

	/**
	 * Searches this row's view tree, so the public id constants work here; an id that matches
	 * nothing is ignored without error.
	 */
	public void setViewOnclickById(int viewId, OnClickListener onClickListener) {
		View view = this.findViewById(viewId);
		if (view != null)
			view.setOnClickListener(onClickListener);
	}

	public void setData(String leftText) {
		// Passing -1 leaves icon, tip and right image untouched; for example setData("Account")
		// only sets the label and resets the arrow to the default drawable.
		setData(-1, leftText, -1, -1, right_image_resouce_id);
	}

	public void setData(int leftIcon, String leftText) {
		setData(leftIcon, leftText, -1, -1, right_image_resouce_id);
	}

	public void setData(String leftText, int rightArrowImage) {
		setData(-1, leftText, -1, -1, rightArrowImage);
	}

	public void setData(String leftText, int rightCotentImage, int rightArrowImage) {
		setData(-1, leftText, -1, rightCotentImage, rightArrowImage);
	}
	public void setData(String leftText,String rightContentText,int rightArrowImage) {
		setData(-1, leftText, -1, rightContentText, rightArrowImage);
	}
	public void setData(int leftIcon, String leftText, int rightCotentImage) {
		setData(leftIcon, leftText, -1, rightCotentImage, right_image_resouce_id);
	}
	public void setData(int leftIcon, String leftText, String rightContentText,int rightArrowImage) {
		setData(leftIcon, leftText, -1, rightContentText, rightArrowImage);
	}

	/**
	 * Here the third int is the tip image, whereas the three-argument int overload treats its
	 * third int as the right content image.
	 */
	public void setData(int leftIcon, String leftText, int leftTextTipImage,int rightArrowImage) {
		setData(leftIcon, leftText, leftTextTipImage, -1, rightArrowImage);
	}

	/**
	 * Shows a part only when its id is positive and never hides one, so a view made visible by an
	 * earlier call stays visible with its old image. The label is overwritten on every call, and a
	 * non-positive arrow id restores right_image_resouce_id.
	 */
	public void setData(int leftIcon, String leftText, int leftTextTipImage, int rightCotentImage, int rightArrowImage) {
		if (leftIcon > 0) {
			leftIconImageView.setImageResource(leftIcon);
			leftIconImageView.setVisibility(View.VISIBLE);
		}
		leftContentTextView.setText(leftText);
		if (leftTextTipImage > 0) {
			leftContentTipImageView.setImageResource(leftTextTipImage);
			leftContentTipImageView.setVisibility(View.VISIBLE);
		}
		if (rightCotentImage > 0) {
			rightContentImageView.setImageResource(rightCotentImage);
			rightContentImageView.setVisibility(View.VISIBLE);
		}
		if (rightArrowImage > 0) {
			rightArrowImageView.setImageResource(rightArrowImage);
		}else{
			rightArrowImageView.setImageResource(right_image_resouce_id);
		}
	}
	
	/**
	 * Same as the image variant, but the right slot gets text, shown only when
	 * StringUtils.isEmptyOrNull reports it non-empty.
	 */
	public void setData(int leftIcon, String leftText, int leftTextTipImage, String rightContentText, int rightArrowImage) {
		if (leftIcon > 0) {
			leftIconImageView.setImageResource(leftIcon);
			leftIconImageView.setVisibility(View.VISIBLE);
		}
		leftContentTextView.setText(leftText);
		if (leftTextTipImage > 0) {
			leftContentTipImageView.setImageResource(leftTextTipImage);
			leftContentTipImageView.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmptyOrNull(rightContentText)) {
			rightContentTextView.setText(rightContentText);
			rightContentTextView.setVisibility(View.VISIBLE);
		}
		if (rightArrowImage > 0) {
			rightArrowImageView.setImageResource(rightArrowImage);
		}else{
			rightArrowImageView.setImageResource(right_image_resouce_id);
		}
	}

	/**
	 * Empty or null text leaves the previous text and visibility unchanged.
	 */
	public void setRightText(String text) {
		if (!StringUtils.isEmptyOrNull(text)) {
			rightContentTextView.setText(text);
			rightContentTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setRightTextColor(int color) {
		rightContentTextView.setTextColor(color);
	}

	public void setRightTextSize(int textSize) {
		// Size is in dp, unlike the label's 16 sp, so it does not follow the user's font-scale
		// setting.
		rightContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
	}

	/**
	 * Only swaps the bitmap; the image view stays GONE unless a positive right content image was
	 * passed to setData before.
	 */
	public void setRightContentFromBitMap(Bitmap bitmap) {
		if (bitmap != null)
			rightContentImageView.setImageBitmap(bitmap);
	}

	public void showOrHiddenRighArrow(boolean isShow) {
		if (isShow)
			rightArrowImageView.setVisibility(View.VISIBLE);
		else
			rightArrowImageView.setVisibility(View.GONE);
	}
	
	
	public void setLeftText(String text){
		leftContentTextView.setText(text);
	}
	
	public void setLeftContentTipImageViewResouceId(int resouceId){
		// Does not change visibility; the tip view starts GONE, so the image appears only after
		// setData has shown it.
		leftContentTipImageView.setImageResource(resouceId);
	}
	/**
	 * 设置左边图标资源ID
	 * @param resouceId
	 */
	public void setLeftIconImageViewResouceId(int resouceId){
		// Also leaves visibility alone; the icon starts GONE until setData gets a positive
		// leftIcon.
		leftIconImageView.setImageResource(resouceId);
	}
	
	/**
	 * 设置默认右箭头 资源ID
	 * @param resouceId
	 */
	public void setArrowImageViewResouceId(int resouceId){
		// Storing the id makes later setData calls with a non-positive arrow fall back to this
		// drawable instead of the one looked up at construction.
		right_image_resouce_id = resouceId;
		rightArrowImageView.setImageResource(right_image_resouce_id);
	}
	private void setLayout() {
		DisplayMetrics  dMetrics = mContext.getResources().getDisplayMetrics();
		// Each child gets its own WRAP_CONTENT params; rules are added to that same object after
		// setLayoutParams, and addView then attaches it.
		LayoutParams params_parent_left = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftIconImageView.setLayoutParams(params_parent_left);
		params_parent_left.addRule(ALIGN_PARENT_LEFT);
		params_parent_left.addRule(CENTER_VERTICAL);
		this.addView(leftIconImageView, params_parent_left);

		LayoutParams params_left_content = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftContentTextView.setLayoutParams(params_left_content);
		params_left_content.addRule(RIGHT_OF, leftIconImageView.getId());
		params_left_content.addRule(CENTER_VERTICAL);
		this.addView(leftContentTextView, params_left_content);

		LayoutParams params_left_content_tip = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftContentTipImageView.setLayoutParams(params_left_content_tip);
		params_left_content_tip.addRule(RIGHT_OF, leftContentTextView.getId());
		params_left_content_tip.addRule(CENTER_VERTICAL);
		this.addView(leftContentTipImageView, params_left_content_tip);

		LayoutParams params_right = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_right.addRule(ALIGN_PARENT_RIGHT);
		params_right.addRule(CENTER_VERTICAL);
		// An 8 dp right margin, e.g. 16 px at density 2.0; applyDimension returns a float that the
		// cast truncates.
		params_right.rightMargin =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,  dMetrics);
		this.addView(rightArrowImageView, params_right);

		LayoutParams paramsRightTextView = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightContentTextView.setLayoutParams(paramsRightTextView);
		// Right text and right image both anchor left of the arrow with the same margin, so they
		// occupy the same spot.
		paramsRightTextView.addRule(LEFT_OF, rightArrowImageView.getId());
		paramsRightTextView.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFALUT_MARGIN,  dMetrics);
		paramsRightTextView.addRule(CENTER_VERTICAL);
		this.addView(rightContentTextView, paramsRightTextView);

		LayoutParams paramsRightImageContent = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightContentImageView.setLayoutParams(paramsRightImageContent);
		paramsRightImageContent.addRule(LEFT_OF, rightArrowImageView.getId());
		paramsRightImageContent.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFALUT_MARGIN,  dMetrics);
		paramsRightImageContent.addRule(CENTER_VERTICAL);
		this.addView(rightContentImageView, paramsRightImageContent);
	}
}
