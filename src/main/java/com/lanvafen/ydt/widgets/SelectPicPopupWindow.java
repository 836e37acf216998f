/*
 * Pops up a full-width picker with three wheels built from the same string array, showing either a
 * single wheel or a left/right pair depending on isOne. Each wheel's listener records its current
 * item in leftText, rightText or midText. The confirm image passes all three to
 * OnClickAndWheelListener and then dismisses, while cancel, or a tap above the pop_layout block,
 * just dismisses.
 */
package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanvafen.ydt.R;

import java.util.Arrays;

public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;

	/**
	 * datas needs at least four entries, because index 3 is read directly and an
	 * ArrayIndexOutOfBoundsException follows otherwise.
	 */
	public SelectPicPopupWindow(Context context, String[] datas, boolean isOne) {
		super(context);
		leftText = "";
		rightText = "";
		midText = "";

		mMenuView = LayoutInflater.from(context).inflate(R.layout.selected_pup, null);
		
		LinearLayout ll_two = (LinearLayout) mMenuView.findViewById(R.id.ll_two);
		LinearLayout ll_one = (LinearLayout) mMenuView.findViewById(R.id.ll_one);
		
		// Only the visibility differs; all three wheels are filled and tracked either way, and
		// every confirm reports all three texts.
		if(isOne){
			ll_two.setVisibility(View.GONE);
			ll_one.setVisibility(View.VISIBLE);
		}else{
			ll_two.setVisibility(View.VISIBLE);
			ll_one.setVisibility(View.GONE);
		}
		
		ImageView left_cancel = (ImageView) mMenuView
				.findViewById(R.id.left_cancel);
		ImageView right_sure = (ImageView) mMenuView
				.findViewById(R.id.right_sure);
		// 装载滚轮组件
		WheelView wheel_view_left = (WheelView) mMenuView
				.findViewById(R.id.wheel_view_left);
		WheelView wheel_view_right = (WheelView) mMenuView
				.findViewById(R.id.wheel_view_right);
		
		WheelView wheel_view = (WheelView) mMenuView
				.findViewById(R.id.wheel_view);

		wheel_view_left.setOffset(2);
		wheel_view_left.setItems(Arrays.asList(datas));
		wheel_view_left.setSeletion(3);

		wheel_view_right.setOffset(2);
		wheel_view_right.setItems(Arrays.asList(datas));
		wheel_view_right.setSeletion(3);

		wheel_view.setOffset(2);
		wheel_view.setItems(Arrays.asList(datas));
		wheel_view.setSeletion(3);

		// Each text starts at index 3, the same index passed to setSeletion, so confirming without
		// scrolling still reports a value.
		leftText = datas[3];
		rightText = datas[3];
		midText = datas[3];

		wheel_view_left
				.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						leftText = item;
					}
				});

		wheel_view_right
				.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						rightText = item;
					}
				});

		wheel_view.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				midText = item;
			}
		});

		left_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		right_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, confirm only dismisses.
				if (onClickAndWheelListener != null) {
					onClickAndWheelListener.onRightClickListener(v, leftText,
							rightText,midText);
				}
				dismiss();
			}
		});

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// Semi-transparent black behind the content, with alpha 0xb0 out of 0xff.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch's y is compared with the top of pop_layout; releasing above it
				// dismisses, as a tap outside the panel.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true for every event, so the root view consumes all touches it receives.
				return true;
			}
		});
	}
	/**
	 * The last item chosen on each wheel, read when confirm is tapped.
	 */
	private String leftText,rightText, midText;

	private OnClickAndWheelListener onClickAndWheelListener;

	public interface OnClickAndWheelListener {
		void onRightClickListener(View v, String leftText, String rightText, String midText);
	}

	public OnClickAndWheelListener getOnClickAndWheelListener() {
		return onClickAndWheelListener;
	}

	public void setOnClickAndWheelListener(
			OnClickAndWheelListener onClickAndWheelListener) {
		this.onClickAndWheelListener = onClickAndWheelListener;
	}

}
