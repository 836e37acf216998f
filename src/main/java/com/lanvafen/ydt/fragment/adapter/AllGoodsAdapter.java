/*
 * Backs a list of goods rows, each showing an image, name, spec, maker and listing status, with an
 * edit button and an up/down button. The edit button opens EditProductActivity with the row's
 * skuId. The up/down button asks for confirmation, then posts request 42007. The type field set by
 * setProductType decides whether a successful toggle flips the item in place (type -1) or removes
 * it from mList. Recycled rows go through ViewHolder, and getView resets every per-row field and
 * listener on each bind.
 */
package com.lanvafen.ydt.fragment.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.EditProductActivity;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.CompanyMapModel;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req42007;
import com.lanvafen.ydt.fragment.store.bean.GoodsResult;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.BLTNetImageView;
import com.lanvafen.ydt.widgets.CommonDialog;

import java.util.List;

public class AllGoodsAdapter extends BaseAdapter {

    /**
     * Null when built with the one-argument constructor; getCount then reports zero rows until
     * setListData is called.
     */
    private List<GoodsResult.Result> mList;

    private Context context;

    /**
     * Loading dialog shown while the toggle request runs; it is dismissed in both the success and
     * the error callback.
     */
    private Dialog mLoadingDialog;

    public AllGoodsAdapter(Context context) {
        this.context = context;
    }

    public AllGoodsAdapter(Context context, List<GoodsResult.Result> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Keeps the caller's list by reference, so a removal in upDownGoods also changes the caller's
     * list.
     */
    public void setListData(List<GoodsResult.Result> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public List<GoodsResult.Result> getData() {
        return mList;
    }

    /**
     * mList must already be set here, since new items are added to the existing list.
     */
    public void appendListData(List<GoodsResult.Result> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * With -1 (the default) a successful toggle flips the row's status; with any other value the
     * row is removed from the list.
     */
    public void setProductType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // A list that fails StringUtils.isListValidate counts as zero rows, so getView is not
        // asked for any.
        return StringUtils.isListValidate(mList) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private int type = -1;

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored as the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.product_item, null);
            viewHolder.product_image = (BLTNetImageView) convertView.findViewById(R.id.common_header);
            viewHolder.product_image_type = (ImageView) convertView.findViewById(R.id.common_header_type);
            viewHolder.product_status = (TextView) convertView.findViewById(R.id.product_status);
            viewHolder.product_name = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.product_company = (TextView) convertView.findViewById(R.id.product_company);
            viewHolder.product_size = (TextView) convertView.findViewById(R.id.product_size);
            viewHolder.edit_btn = (Button) convertView.findViewById(R.id.btn_edit);
            viewHolder.up_down_btn = (Button) convertView.findViewById(R.id.btn_up_down);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners below see this row's item, not whichever item the recycled
        // view showed before.
        final GoodsResult.Result data = mList.get(i);

        // Set again on every bind so a recycled row opens the sku of its current item.
        viewHolder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditProductActivity.class);
                intent.putExtra("skuId", data.skuId);
                context.startActivity(intent);
            }
        });

        viewHolder.product_image.setDefaultImageResId(R.drawable.product_defaut);
        viewHolder.product_image.setErrorImageResId(R.drawable.product_defaut);
        viewHolder.product_image.setImageUrl(data.logoImage, AppApplication.getImageLoader(context));
        // Status 0 shows "down already" with an "up" button; any other value, e.g. 1, shows "up
        // already" with a "down" button.
        viewHolder.product_status.setText(data.status == 0 ? context.getString(R.string.down_already) : context.getString(R.string.up_already));
        viewHolder.up_down_btn.setText(data.status == 0 ? context.getString(R.string.up) : context.getString(R.string.down));
        viewHolder.up_down_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpDownDialog(data);
            }
        });

        viewHolder.product_name.setText(data.productName + "-" + data.generalName);
        viewHolder.product_size.setText(data.propertyValue);
        // recycled views may have the icon hidden by a previous item
        viewHolder.product_image_type.setVisibility(View.VISIBLE);
        // otcType 2 shows the red OTC icon, 4 the green one and 1 the Rx icon; any other value
        // hides the icon.
        if (data.otcType == 2) {
            viewHolder.product_image_type.setImageResource(R.drawable.otc_red);
        } else if (data.otcType == 4) {
            viewHolder.product_image_type.setImageResource(R.drawable.otc_green);
        } else if (data.otcType == 1) {
            viewHolder.product_image_type.setImageResource(R.drawable.rx);
        } else {
            viewHolder.product_image_type.setVisibility(View.GONE);
        }

        // The lookup key is the id as text, e.g. factoryId 25 becomes "25"; if no company is
        // found, the placeholder string is shown.
        CompanyMapModel.Company factory = CompanyMapModel.Company.getItem(data.factoryId + "");
        if (factory != null) {
            viewHolder.product_company.setText(factory.name);
        } else {
            viewHolder.product_company.setText(context.getString(R.string.company_empty));
        }
        return convertView;
    }

    static class ViewHolder {
        BLTNetImageView product_image;
        ImageView product_image_type;
        TextView product_status;
        TextView product_name;
        TextView product_company;
        TextView product_size;
        Button edit_btn;
        Button up_down_btn;
    }


    /**
     * The prompt depends on the current status. Cancel only closes the dialog, and confirm starts
     * the request and then dismisses it.
     */
    public void showUpDownDialog(final GoodsResult.Result data) {
        final CommonDialog dialog = new CommonDialog(context);
        String content;
        if (data.status == 0) {
            content = context.getString(R.string.up_tips);
        } else {
            content = context.getString(R.string.down_tips);
        }
        dialog.setTittle(content);
        dialog.addNegativeButton(context.getString(R.string.common_cancle), null);
        dialog.addPositiveButton(context.getString(R.string.common_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upDownGoods(data);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void upDownGoods(final GoodsResult.Result data) {
        mLoadingDialog = AndroidUtils.showLoading(context, mLoadingDialog);

        Req42007 req42007 = new Req42007();
        req42007.skuId = data.skuId;
        // Carries the status as it is before the toggle, e.g. "0" for an item that is down; the
        // local flip happens only after success.
        req42007.status = String.valueOf(data.status);

        // The endpoint is looked up by the request id "42007" rather than written in place.
        String url = PublicUrls.UrlBean.getItem("42007").url;
        VolleyUtil.getInstance(context).doGsonObjRequestPost(url, req42007, BaseResponse.class, new IVolleyListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                AndroidUtils.dismissLoading(mLoadingDialog);

                // Code "0" counts as success; any other code leaves the data unchanged and shows
                // the server message.
                if (response.code.equals("0")) {
                    if (type == -1) {
                        // Flips 0 to 1, and any other value to 0.
                        data.status = data.status == 0 ? 1 : 0;
                    } else {
                        mList.remove(data);
                    }

                    // Redraws the rows. The next line casts context to Activity, so this adapter
                    // must be created with an Activity context.
                    notifyDataSetChanged();
                    ((Activity) context).setResult(Activity.RESULT_OK);
                } else {
                    ToastUtils.showToast(response.message);
                }
                AppLogger.e(response.toString());
            }

            // A network error only closes the loading dialog; the row keeps its old status and no
            // message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroidUtils.dismissLoading(mLoadingDialog);
            }
        });
    }
}
