/*
 * Shows one row per historical order with no header rows, so list positions map straight to list
 * indexes. getView reuses or inflates the account_query_item layout, fills the time, order number
 * and price from the item at that position, and makes the row's bar open the order detail screen
 * with that order's number as the "orderNumber" extra.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AccountHistroyActivity;
import com.lanvafen.ydt.activity.AccountOrderActivity;
import com.lanvafen.ydt.bean.AccountResult;

import java.util.List;

/**
 * 查询历史账户adapter
 */
public class AccountQueryHistoryAdapter extends MyBaseAdapter<AccountResult.Result.OrderCashedInfo> {
    public AccountQueryHistoryAdapter(Context context, List<AccountResult.Result.OrderCashedInfo> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
        return list == null ? 0 : list.size();
    }

    @Override
    public AccountResult.Result.OrderCashedInfo getItem(int position) {
        // No bounds check; the list only asks for positions below getCount.
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.account_query_item, null);
        }
        TextView text_time, order_num, order_money;

        text_time = ViewHolder.get(convertView, R.id.item_time);
        order_num = ViewHolder.get(convertView, R.id.order_num);
        order_money = ViewHolder.get(convertView, R.id.order_money);

        // Each item is taken as non-null here; a null entry would fail on the first field read.
        AccountResult.Result.OrderCashedInfo item = getItem(position);
        setTextView(text_time, item.cashedTime);
        setTextView(order_num, item.orderNumber);
        setTextView(order_money, String.valueOf(item.finalPrice));


        // A new listener is set on every bind so a recycled row opens the order it now shows, not
        // the one it showed before.
        ViewHolder.get(convertView, R.id.barLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Assumes the context is an AccountHistroyActivity and fails with a
                // ClassCastException otherwise. The detail screen opens for this row's order.
                Intent it_histroy = new Intent(context, AccountOrderActivity.class);
                it_histroy.putExtra("orderNumber", getItem(position).orderNumber);
                ((AccountHistroyActivity)context).startActivity(it_histroy);
            }
        });
        return convertView;
    }
}
