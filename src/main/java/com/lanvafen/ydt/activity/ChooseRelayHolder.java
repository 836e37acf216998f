/*
 * Holds the four views of one relay row, filled once by ChooseRelayAdapter.buildItemViewHolder.
 */
package com.lanvafen.ydt.activity;

import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvafen.ydt.widgets.CircleImageView;

class ChooseRelayHolder{
	
	CircleImageView image;
	
	TextView name;
	
	/**
	 * 状态。0空闲，1忙碌。
	 */
	TextView state;
	
	RadioButton cb_item;
}
