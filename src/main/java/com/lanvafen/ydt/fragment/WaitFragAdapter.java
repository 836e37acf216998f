/*
 * Binds order records to list rows and turns each row's two buttons into actions. Each row shows
 * the order number, time, receiver, an address built from region ids, distance, fee, price, remark
 * and a nested goods list. An order's status and orderType decide which fee fields and buttons
 * show and what the main button says. That label is read back on click to choose between a confirm
 * dialog, opening an activity, or nothing. Cancel and confirm go through a dialog and then a POST
 * of the order number to a URL looked up by code; on a response code of "0" the order is removed
 * from the shared list and the view redrawn.
 */
package com.lanvafen.ydt.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AddMailActivity;
import com.lanvafen.ydt.activity.ChooseRelayActivity;
import com.lanvafen.ydt.activity.OrderFollowActivity;
import com.lanvafen.ydt.activity.OrderManagerActivity;
import com.lanvafen.ydt.adapter.AbsListAdapter;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.OrderResult;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.RegionsIdsMapModel;
import com.lanvafen.ydt.bean.Req46002;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.CommonDialog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows come from one shared list, mList: setList replaces it, while appendListData and the two
 * request callbacks change it in place.
 */
class WaitFragAdapter extends AbsListAdapter<OrderResult.OrderInfo, WaitFragHolder> {
    /**
     * Kept beside the context given to the superclass because dialogs, string lookups, requests
     * and every startActivity call here use it; forwarding also casts it to OrderManagerActivity.
     */
    Context mContext;

    public WaitFragAdapter(Context mcontext, List<OrderResult.OrderInfo> list) {
        super(mcontext, list);
        mContext = mcontext;
    }

    @Override
    public void setList(List<OrderResult.OrderInfo> list) {
        // Keeps the caller's list object itself, so later appends and removals change that same
        // list.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void appendListData(List<OrderResult.OrderInfo> list) {
        // Adds to whatever list is held now, so that list must be non-null and support addAll; an
        // empty argument only triggers a redraw.
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the held list object, so changes made by the caller show up in the rows after the
     * next redraw.
     */
    public List<OrderResult.OrderInfo> getData() {
        return mList;
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.wait_frag_item;
    }

    /**
     * Asks before cancelling: the negative button has no listener, and only the positive one sends
     * the cancel request and closes the dialog.
     */
    public void showCancelDialog(final OrderResult.OrderInfo data) {
        final CommonDialog dialog = new CommonDialog(mContext);
        String content = mContext.getString(R.string.order_cancel);
        dialog.setTittle(content);
        dialog.addNegativeButton(mContext.getString(R.string.common_cancle), null);
        dialog.addPositiveButton(mContext.getString(R.string.common_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs asynchronously, so the dialog closes before any answer arrives
                // and the row stays until the success callback removes it.
                post2Disable(data);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void post2Disable(final OrderResult.OrderInfo order){
        // The endpoint is the url of the URL table entry keyed by this code string.
        String url = PublicUrls.UrlBean.getItem("46002").url;
        Req46002 req46002 = new Req46002();
        req46002.setOrderNumber(order.orderNumber);
        VolleyUtil.getInstance(mContext).doGsonObjRequestPost(url, req46002, BaseResponse.class, new IVolleyListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                // A code of "0" counts as success; any other code keeps the row and shows the
                // server's message.
                if(baseResponse.code.equals("0")){
                    // Removes by equals on the captured order, so it still finds the row if the
                    // list shifted after the dialog opened; if the order appears twice only the
                    // first is removed.
                    mList.remove(order);
                    notifyDataSetChanged();
                }else{
                    ToastUtils.showToast(baseResponse.message);
                }
                AppLogger.e(baseResponse.toString());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures that Volley reports end here with a fixed message and leave the list
                // unchanged.
                ToastUtils.showToast("取消订单失败");
            }
        });
    }
    /**
     * Same flow as post2Disable, with the same request type carrying the order number, but posted
     * to the entry for code 46011; it is reached only from the confirm dialog.
     */
    public void post2Confirm(final OrderResult.OrderInfo order){
        String url = PublicUrls.UrlBean.getItem("46011").url;
        Req46002 req46002 = new Req46002();
        req46002.setOrderNumber(order.orderNumber);
        VolleyUtil.getInstance(mContext).doGsonObjRequestPost(url, req46002, BaseResponse.class, new IVolleyListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                if(baseResponse.code.equals("0")){
                    mList.remove(order);
                    notifyDataSetChanged();
                }else{
                    ToastUtils.showToast(baseResponse.message);
                }
                AppLogger.e(baseResponse.toString());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showToast("确认提货失败");
            }
        });
    }


    @Override
    protected WaitFragHolder buildItemViewHolder(View convertView) {
        // Looks up every child view once per new row view so that each later bind can reuse them.
        WaitFragHolder holder = new WaitFragHolder();
        holder.text_num = (TextView) convertView.findViewById(R.id.order_num);
        holder.text_time = (TextView) convertView.findViewById(R.id.order_time);
        holder.text_name = (TextView) convertView.findViewById(R.id.wait_name);
        holder.text_phone = (TextView) convertView.findViewById(R.id.wait_phone);
        holder.text_address = (TextView) convertView.findViewById(R.id.wait_address);
        holder.text_rice = (TextView) convertView.findViewById(R.id.wait_rice);
        holder.text_express_fees = (TextView) convertView.findViewById(R.id.tv_express_fees);
        holder.text_express_fees_value = (TextView) convertView.findViewById(R.id.express_fees);
        holder.text_express_fees_flag = (TextView) convertView.findViewById(R.id.tv_express_fees_flag);
        holder.text_delivery_phone = (TextView) convertView.findViewById(R.id.text_phone);
        holder.image_phone = (ImageView) convertView.findViewById(R.id.wait_tell);
        holder.line = convertView.findViewById(R.id.view5);
        holder.text_state = (TextView) convertView.findViewById(R.id.wait_state);
        holder.text_price = (TextView) convertView.findViewById(R.id.wait_drug_money);
        holder.text_remarks = (TextView) convertView.findViewById(R.id.remarks);
        holder.tv_remarks = (TextView) convertView.findViewById(R.id.tv_remarks);
        holder.btn_deliver = (Button) convertView.findViewById(R.id.btn_deliver);
        holder.btn_forward = (Button) convertView.findViewById(R.id.btn_forward);
        holder.listView = (ListView) convertView.findViewById(R.id.goods_listView);
        return holder;
    }

    @Override
    protected void bindDataToView(final OrderResult.OrderInfo object, WaitFragHolder holder) {
        // Listeners are set again on every bind because a reused row may now show a different
        // order, and each closure captures this one.
        holder.btn_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog(object);
            }
        });
        // For example, a distance of 750 shows as <1000m.
        holder.text_rice.setText(getDistance(object.distance));
        holder.image_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog(object);
            }
        });
        holder.text_num.setText(object.orderNumber);
        holder.text_time.setText(object.createTime);
        // The address is the province, city and county names followed by location and detail
        // address, joined with no separator; an id that is null or not found in the region table
        // adds nothing.
        OrderResult.OrderInfo.OrderDeliverAddress address = object.orderDeliverAddress;
        if (address != null) {
            StringBuffer buffer = new StringBuffer();
            if (address.provinceId != null) {
                RegionsIdsMapModel.RegionsIdsMapBean p = RegionsIdsMapModel.RegionsIdsMapBean.getItem(address.provinceId);
                if (p != null) {
                    buffer.append(p.region);
                }
            }

            if (address.cityId != null) {
                RegionsIdsMapModel.RegionsIdsMapBean c = RegionsIdsMapModel.RegionsIdsMapBean.getItem(address.cityId);
                if (c != null) {
                    buffer.append(c.region);
                }
            }
            if (address.countyId != null) {
                RegionsIdsMapModel.RegionsIdsMapBean coutyBean = RegionsIdsMapModel.RegionsIdsMapBean.getItem(address.countyId);
                if (coutyBean != null) {
                    buffer.append(coutyBean.region);
                }
            }
            buffer.append(address.location);
            buffer.append(address.detailAddress);
            holder.text_name.setText(address.receiver);
            holder.text_phone.setText(address.telephone);
            holder.text_address.setText(buffer.toString());
        } else {
            holder.text_name.setText("");
            holder.text_phone.setText("");
            holder.text_address.setText("");
        }
        // Stays empty when orderType matches none of the branches, which leaves the fee label
        // blank.
        String feeType = "";
        // Only an unpaid status 3 order shows its courier below, so a reused row starts without
        // the courier of the order it showed before.
        holder.text_delivery_phone.setVisibility(View.GONE);

        // The status constants are strings, parsed on every bind; in waiting status the main
        // button label follows orderType: 3 confirm, 2 add delivery, 1 forward.
        if (object.status == Integer.parseInt(BaseOrderFragment.STATUS_WAIT)) {
            if (object.orderType == 3) {
                holder.text_express_fees_value.setVisibility(View.GONE);
                holder.text_express_fees_flag.setVisibility(View.GONE);
                feeType = mContext.getString(R.string.get_by_self);
                holder.btn_deliver.setText(mContext.getString(R.string.confirm_order));
            } else if (object.orderType == 2) {
                holder.text_express_fees_value.setVisibility(View.VISIBLE);
                holder.text_express_fees_flag.setVisibility(View.VISIBLE);
                holder.text_express_fees_value.setText("" + object.freightPrice);
                holder.line.setVisibility(View.GONE);
                feeType = mContext.getString(R.string.express_fee);
                holder.btn_deliver.setText(mContext.getString(R.string.add_deliver));
            } else if (object.orderType == 1) {
                holder.text_express_fees_value.setVisibility(View.VISIBLE);
                holder.text_express_fees_flag.setVisibility(View.VISIBLE);
                holder.text_express_fees_value.setText("" + object.freightPrice);
                feeType = mContext.getString(R.string.distribution_fee);
                holder.btn_deliver.setText(mContext.getString(R.string.forward_p));
            }
            // payMode 0 to 2 picks the status text; any other value leaves whatever text the
            // reused row showed last.
            if (object.payMode == 0) {
                holder.text_state.setText(mContext.getString(R.string.paymode_0));
            } else if (object.payMode == 1) {
                holder.text_state.setText(mContext.getString(R.string.paymode_1));
            } else if (object.payMode == 2) {
                holder.text_state.setText(mContext.getString(R.string.paymode_2));
            }
        } else if (object.status == Integer.parseInt(BaseOrderFragment.STATUS_DELIVER)) {
            if (object.orderType == 3) {
                holder.text_express_fees_value.setVisibility(View.GONE);
                holder.text_express_fees_flag.setVisibility(View.GONE);
                holder.btn_deliver.setVisibility(View.GONE);
                feeType = mContext.getString(R.string.get_by_self);
            } else if (object.orderType == 2) {
                holder.text_express_fees_value.setVisibility(View.VISIBLE);
                holder.text_express_fees_flag.setVisibility(View.VISIBLE);
                holder.text_express_fees_value.setText("" + object.freightPrice);
                holder.btn_deliver.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
                feeType = mContext.getString(R.string.express_fee);
            } else if (object.orderType == 1) {
                holder.text_express_fees_value.setVisibility(View.VISIBLE);
                holder.text_express_fees_flag.setVisibility(View.VISIBLE);
                holder.text_express_fees_value.setText("" + object.freightPrice);
                holder.btn_deliver.setVisibility(View.VISIBLE);
                feeType = mContext.getString(R.string.distribution_fee);
            }
            // Rows in delivery status never offer cancel, and the main button defaults to viewing
            // logistics.
            holder.btn_forward.setVisibility(View.GONE);
            holder.btn_deliver.setText(mContext.getString(R.string.view_logistics));
            // An unpaid order relabels the button to delivery and shows the courier's name as a
            // tap-to-dial link, which is hidden again for orderType 3.
            if (object.payStatus == 0) {
                holder.text_state.setText(mContext.getString(R.string.no_paid));
                holder.btn_deliver.setText(mContext.getString(R.string.delivery));
                holder.text_delivery_phone.setVisibility(View.VISIBLE);
                holder.text_delivery_phone.setText(object.deliverClerkName);
                holder.text_delivery_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty courier phone shows a toast instead of opening the dialer.
                        if (TextUtils.isEmpty(object.deliverClerkTelephone)) {
                            ToastUtils.showLongToast("该配送员未填写电话!");
                        } else {
                            // ACTION_DIAL opens the dialer with the number filled in; NEW_TASK
                            // lets startActivity work even when mContext is not an Activity.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + object.deliverClerkTelephone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                });
                if (object.orderType == 3) {
                    holder.text_delivery_phone.setVisibility(View.GONE);
                }
            } else if (object.payType == 1) {
                holder.text_delivery_phone.setVisibility(View.GONE);
                holder.text_state.setText(mContext.getString(R.string.already_paid));
            }
            // Runs after the payment branch, so for payMode 0 to 2 it replaces the paid or unpaid
            // text.
            if (object.payMode == 0) {
                holder.text_state.setText(mContext.getString(R.string.paymode_0));
            } else if (object.payMode == 1) {
                holder.text_state.setText(mContext.getString(R.string.paymode_1));
            } else if (object.payMode == 2) {
                holder.text_state.setText(mContext.getString(R.string.paymode_2));
            }
        } else if (object.status == Integer.parseInt(BaseOrderFragment.STATUS_COMPLETE)) {
            if (object.orderType == 3) {
                holder.text_express_fees_value.setVisibility(View.GONE);
                holder.text_express_fees_flag.setVisibility(View.GONE);
                holder.btn_deliver.setVisibility(View.GONE);
                feeType = mContext.getString(R.string.get_by_self);
            } else if (object.orderType == 2) {
                holder.text_express_fees_value.setVisibility(View.VISIBLE);
                holder.text_express_fees_flag.setVisibility(View.VISIBLE);
                holder.text_express_fees_value.setText("" + object.freightPrice);
                holder.btn_deliver.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
                feeType = mContext.getString(R.string.express_fee);
            } else if (object.orderType == 1) {
                holder.text_express_fees_value.setVisibility(View.VISIBLE);
                holder.text_express_fees_flag.setVisibility(View.VISIBLE);
                holder.text_express_fees_value.setText("" + object.freightPrice);
                holder.btn_deliver.setVisibility(View.VISIBLE);
                feeType = mContext.getString(R.string.distribution_fee);
            }
            if (object.payMode == 0) {
                holder.text_state.setText(mContext.getString(R.string.paymode_0));
            } else if (object.payMode == 1) {
                holder.text_state.setText(mContext.getString(R.string.paymode_1));
            } else if (object.payMode == 2) {
                holder.text_state.setText(mContext.getString(R.string.paymode_2));
            }
            holder.btn_forward.setVisibility(View.GONE);
            // Overrides the VISIBLE set above for orderType 1 and 2, so completed rows never show
            // the main button.
            holder.btn_deliver.setVisibility(View.GONE);
        }
        holder.btn_deliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label written during bind from status and orderType selects the action here.
                switch (v.getId()) {
                    case R.id.btn_deliver:
                        Button btn = (Button) v;
                        if (btn.getText().equals(mContext.getString(R.string.confirm_order))) {
                            showConfirmDialog(object);
                        } else if (btn.getText().equals(mContext.getString(R.string.add_deliver))) {
                            Intent intent = new Intent(mContext, AddMailActivity.class);
                            intent.putExtra("orderNumber", object.orderNumber);
                            mContext.startActivity(intent);
                        } else if (btn.getText().equals(mContext.getString(R.string.forward_p))) {
                            // Started for a result through mContext cast to OrderManagerActivity,
                            // so forwarding needs the adapter to be built with that activity.
                            Intent intent = new Intent(mContext, ChooseRelayActivity.class);
                            intent.putExtra("orderNumber", object.orderNumber);
                            ((OrderManagerActivity) mContext).startActivityForResult(intent, 0);
                        } else if (btn.getText().equals(mContext.getString(R.string.view_logistics))) {
                            Intent intent = new Intent(mContext, OrderFollowActivity.class);
                            intent.putExtra("orderNumber", object.orderNumber);
                            mContext.startActivity(intent);
                        } else if (btn.getText().equals(mContext.getString(R.string.delivery))) {
                        }
                        break;

                }
            }
        });
        holder.text_express_fees.setText(feeType);
        // The final price is shown as its raw value, with no formatting.
        holder.text_price.setText("" + object.finalPrice);
        // The label and the remark text are shown or hidden together.
        if (object.remark == null || StringUtils.isEmptyOrNull(object.remark)) {
            holder.tv_remarks.setVisibility(View.GONE);
            holder.text_remarks.setVisibility(View.GONE);

        } else {
            holder.tv_remarks.setVisibility(View.VISIBLE);
            holder.text_remarks.setVisibility(View.VISIBLE);
            holder.text_remarks.setText(object.remark);
        }
        // A new goods adapter is built on each bind for this order's goods list.
        GoodInfoAdapter adapter = new GoodInfoAdapter(mContext, object.goodsInfoList);
        holder.listView.setAdapter(adapter);
        // Called after setAdapter so it works on this order's goods rather than the previous
        // order's.
        AndroidUtils.setListViewHeight(holder.listView);
    }


    protected void confirmOrder(OrderResult.OrderInfo orderInfo) {

    }

    /**
     * Same pattern as showCancelDialog, but the positive button posts the confirm request; it is
     * reached from the main button of a waiting orderType 3 order.
     */
    public void showConfirmDialog(final OrderResult.OrderInfo data) {
        final CommonDialog dialog = new CommonDialog(mContext);
        String content = mContext.getString(R.string.order_confirm);
        dialog.setTittle(content);
        dialog.addNegativeButton(mContext.getString(R.string.common_cancle), null);
        dialog.addPositiveButton(mContext.getString(R.string.common_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post2Confirm(data);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showCallDialog(final OrderResult.OrderInfo info) {

        final CommonDialog dialog = new CommonDialog(mContext);
        // With no delivery address no dialog is shown, so tapping the phone icon does nothing.
        if (info.orderDeliverAddress != null) {
            dialog.setTittle("tel : " + info.orderDeliverAddress.telephone);
            dialog.addPositiveButton(mContext.getString(R.string.dial), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL starts the call at once instead of opening the dialer, and
                    // Android requires the CALL_PHONE permission for it.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.orderDeliverAddress.telephone));
                    mContext.startActivity(intent);
                }
            });

            dialog.addNegativeButton(mContext.getString(R.string.common_cancle), null);
            dialog.show();
        }
    }

    /**
     * Short distances fall into buckets and longer ones are shown in kilometres with one decimal:
     * 499 gives <500m, 500 to 999.9 give <1000m, 1234 gives 1.2km and 2000 gives 2.0km.
     */
    public String getDistance(double distance) {
        String s = "";
        if (distance < 500) {
            s = "<500m";
        } else if (distance < 1000) {
            s = "<1000m";
        } else {
            DecimalFormat df=new DecimalFormat("#.0");
            // distance is in metres
            s= df.format(distance / 1000) + "km";
        }
        return s;
    }
}
