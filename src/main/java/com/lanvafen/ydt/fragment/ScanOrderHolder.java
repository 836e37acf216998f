/*
 * Holds views for two adapters: ScanOrderAdapter fills the order fields and buttons, while
 * ScanOrderItemAdapter fills name, size and num.
 */
package com.lanvafen.ydt.fragment;

import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ScanOrderHolder {
	TextView name;
	TextView size;
	TextView num;
	Button btn_deal;
	Button btn_delete;
	TextView order_num;
	TextView order_time;
	ListView listView;
	RelativeLayout rl_detail;
}
