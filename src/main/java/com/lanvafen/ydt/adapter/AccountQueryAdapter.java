/*
 * Feeds a list with two fixed header rows followed by one row per cashed order. getCount adds two
 * to the list size, getItemViewType gives positions 0 and 1 their own header types, and getItem
 * shifts later positions down by two, so position 2 reads list entry 0. The first header shows the
 * totals passed in through the constructor or setResult, the second opens the history screen, and
 * each order row opens the order detail screen. Both header click handlers cast the context to
 * AccountQueryActivity, so the adapter needs that activity as its context.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AccountHistroyActivity;
import com.lanvafen.ydt.activity.AccountOrderActivity;
import com.lanvafen.ydt.activity.AccountQueryActivity;
import com.lanvafen.ydt.bean.AccountResult;

import java.util.List;

/**
 * 我的账户查询的adapter
 */
public class AccountQueryAdapter extends MyBaseAdapter<AccountResult.Result.OrderCashedInfo>{
    /**
     * Totals for the first header; stays null after the two-argument constructor until setResult
     * gets a non-null value.
     */
    private AccountQueryActivity.NewResult data;
    /**
     * View type ids must lie in 0 to getViewTypeCount() - 1, which is why they run 0, 1, 2 and the
     * count is 3.
     */
    private static final int ITEM_FIRST = 0;
    private static final int ITEM_SECOND = 1;
    private static final int ITEM_NORMAL = 2;

    public AccountQueryAdapter(Context context, List<AccountResult.Result.OrderCashedInfo> list) {
        super(context, list);
    }

    public AccountQueryAdapter(Context context, AccountQueryActivity.NewResult data, List<AccountResult.Result.OrderCashedInfo> list) {
        super(context, list);
        this.data = data;
    }

    /**
     * A null result is ignored and the previous totals stay; a non-null one replaces them and
     * redraws the list so the first header rebinds.
     */
    public void setResult(AccountQueryActivity.NewResult data){
        if(data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The two header rows are always counted: a null list shows only the headers, and a list
        // of 3 orders gives 5 rows.
        return list == null ? 2 : list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 4 is ITEM_NORMAL and shows list entry 2.
        return  position == 0 ? ITEM_FIRST : position == 1 ? ITEM_SECOND : ITEM_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public AccountResult.Result.OrderCashedInfo getItem(int position) {
        AccountResult.Result.OrderCashedInfo info = null;
        // Header positions have no order and return null; position 2 maps to index 0 and position
        // 4 to index 2.
        if(position >= 2){
             info = list.get(position - 2);
        }
        return info;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView money, ok_money, no_money;
        TextView text_time, order_num, order_money;
        RelativeLayout barLayout;
        View view_bottom;
        int type = getItemViewType(position);
        switch (type){
            case ITEM_FIRST:
                //头部
                if(convertView == null){
                    // A layout is inflated only when no view is handed back; a recycled one is
                    // reused as is, which works because the distinct view types keep headers and
                    // order rows from being swapped.
                    convertView = mLayoutInflater.inflate(R.layout.query_head_first, null);
                }
                money = ViewHolder.get(convertView, R.id.money);
                ok_money = ViewHolder.get(convertView, R.id.ok_money);
                no_money = ViewHolder.get(convertView, R.id.no_money);
                ViewHolder.get(convertView, R.id.image1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       ((AccountQueryActivity)context).scrollToFinishActivity();
                    }
                });
                // Without totals the three texts keep whatever the layout or an earlier bind put
                // there.
                if(data != null){
                    setTextView(money, String.valueOf(data.amountMoney));
                    setTextView(ok_money, String.valueOf(data.cashedMoney));
                    setTextView(no_money, String.valueOf(data.unCashedMoney));
                }
                break;
            case ITEM_SECOND:
                //第二个头部，进入历史账户
                if(convertView == null){
                    convertView = mLayoutInflater.inflate(R.layout.query_head_second, null);
                }
                // The listener is set again on each bind, and it starts the history screen through
                // the activity cast from the context.
                ViewHolder.get(convertView, R.id.rl_five).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it_histroy = new Intent(context, AccountHistroyActivity.class);
                        ((AccountQueryActivity)context).startActivity(it_histroy);
                    }
                });
                break;
            case ITEM_NORMAL:
                //中间条目
                if(convertView == null){
                    convertView = mLayoutInflater.inflate(R.layout.account_query_item, null);
                }
                text_time = ViewHolder.get(convertView, R.id.item_time);
                order_num = ViewHolder.get(convertView, R.id.order_num);
                order_money = ViewHolder.get(convertView, R.id.order_money);
                barLayout = ViewHolder.get(convertView, R.id.barLayout);
                view_bottom = ViewHolder.get(convertView, R.id.view_bottom);
                barLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the order detail screen for this row's order.
                        Intent it_detail = new Intent(context, AccountOrderActivity.class);
                        it_detail.putExtra("orderNumber", getItem(position).orderNumber);
                        context.startActivity(it_detail);
                    }
                });
                // Only the last row, getCount() - 1, hides its bottom divider; with 3 orders that
                // is position 4. Visibility is set both ways because a recycled row keeps its last
                // value.
                if(position == getCount() - 1){
                    view_bottom.setVisibility(View.GONE);
                }else{
                    view_bottom.setVisibility(View.VISIBLE);
                }
                AccountResult.Result.OrderCashedInfo item = getItem(position);
                // getItem returns null only for header positions, so this check never skips an
                // order row.
                if(item != null) {
                    setTextView(text_time, item.cashedTime);
                    setTextView(order_num, item.orderNumber);
                    setTextView(order_money, String.valueOf(item.finalPrice));
                }
                break;
        }
        return convertView;
    }
}
