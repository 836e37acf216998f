/*
 * Caches the child views of one order row. WaitFragAdapter.buildItemViewHolder fills the fields
 * once when the row view is made, and bindDataToView reads them each time the row shows another
 * order. line is a plain View; the other fields are typed widgets.
 */
package com.lanvafen.ydt.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

class WaitFragHolder {
    TextView text_num;
    TextView text_time;
    TextView text_name;
    TextView text_phone;
    TextView text_address;
    TextView text_drug_name;
    TextView text_drug_fee;
    TextView text_drug_num;
    TextView text_drug_size;
    TextView text_state;
    TextView text_add;
    TextView text_delivery_time;
    TextView text_price;
    TextView text_rice;
    TextView text_express_fees;
    TextView text_express_fees_value;
    TextView text_express_fees_flag;
    TextView text_delivery_time_value;
    TextView text_remarks;
    TextView text_delivery_phone;
    TextView tv_remarks;
    Button btn_deliver;
    Button btn_forward;
    ImageView image_phone;
    ListView listView;
    View    line;
}
