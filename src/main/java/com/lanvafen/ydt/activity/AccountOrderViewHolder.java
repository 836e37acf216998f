/*
 * Holds one order row's goods name and count text views.
 */
package com.lanvafen.ydt.activity;

import android.widget.TextView;

class AccountOrderViewHolder {
	TextView text_name, text_num;
}
