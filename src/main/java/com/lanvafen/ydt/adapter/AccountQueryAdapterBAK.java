/*
 * Binds one row per cashed order to the account_query_item layout through the AbsListAdapter base,
 * with AccountQueryHolder holding the row's views. buildItemViewHolder finds the views once per
 * inflated row and attaches the click listener, and bindDataToView fills the time, order number
 * and price for each item. A row click opens the order detail screen and passes no order to it.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AccountOrderActivity;
import com.lanvafen.ydt.bean.AccountResult;

import java.util.List;

public class AccountQueryAdapterBAK extends AbsListAdapter<AccountResult.Result.OrderCashedInfo, AccountQueryHolder> {
    /**
     * Kept for starting the detail activity from the click listener.
     */
    private Context mContext;
    public AccountQueryAdapterBAK(Context context, List<AccountResult.Result.OrderCashedInfo> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.account_query_item;
    }

    @Override
    protected AccountQueryHolder buildItemViewHolder(View convertView) {
        AccountQueryHolder holder = new AccountQueryHolder();
        holder.text_time = (TextView) convertView.findViewById(R.id.item_time);
        holder.text_order = (TextView) convertView.findViewById(R.id.order_num);
        holder.text_money = (TextView) convertView.findViewById(R.id.order_money);
        holder.rl_detail = (RelativeLayout) convertView.findViewById(R.id.barLayout);
        // Set once when the holder is built, so the listener stays on the view across rebinds and
        // carries no item data.
        holder.rl_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it_detail = new Intent(mContext, AccountOrderActivity.class);
                mContext.startActivity(it_detail);
            }
        });
        return holder;
    }

    @Override
    protected void bindDataToView(AccountResult.Result.OrderCashedInfo object, AccountQueryHolder holder) {

        holder.text_time.setText(object.cashedTime);
        holder.text_order.setText(object.orderNumber);
        // Concatenating with an empty string turns the price into text for setText.
        holder.text_money.setText("" + object.finalPrice);
    }
}
