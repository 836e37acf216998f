/*
 * Holds the row views that AccountQueryAdapterBAK finds once per inflated row.
 */
package com.lanvafen.ydt.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class AccountQueryHolder {
    TextView text_time, text_order, text_money;
    RelativeLayout rl_detail;
}
