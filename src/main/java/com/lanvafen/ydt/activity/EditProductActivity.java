/*
 * Loads one SKU's prices and size text into the form, then posts the edited prices back after the
 * user confirms. onCreate reads the skuId extra and calls searchShow, which fills the two price
 * fields and the size label from the GET response. The save button opens showSaveDialog, whose
 * confirm button calls save. save checks both prices locally and only then posts, leaving the
 * screen through onBackPressed when the server answers with code "0".
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.EditProductAdapter;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req42008;
import com.lanvafen.ydt.fragment.store.bean.EditShowResult;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.CommonDialog;

import java.util.HashMap;
import java.util.Map;

public class EditProductActivity extends AbsBaseActivity {

    private EditText mEditOriginal;
    private EditText mEditFavor;
    private TextView mTextSize;
    private ListView mListView;

    private EditProductAdapter mAdapter;
    /**
     * Shared by the load and the save: searchShow sends it as skuId and save sends it as the
     * property id, so both requests concern the same item.
     */
    private long skuId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.activity_edit_product);

        setNavigationBarTitleText(R.string.edit_product);
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollToFinishActivity();

            }
        });

        setNavigationBarRightText(R.string.edit_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });

        mEditOriginal = (EditText) findViewById(R.id.price);
        mEditFavor = (EditText) findViewById(R.id.discount);
        mTextSize = (TextView) findViewById(R.id.text_size);

        // Defaults to 0 when the intent has no "skuId" extra, and searchShow and save then both
        // send 0.
        skuId = getIntent().getLongExtra("skuId", 0l);

        searchShow(skuId);

    }

    /**
     * Cancel only closes the dialog. Confirm dismisses it first and then runs save, so the dialog
     * is gone before any loading indicator or toast from save appears.
     */
    public void showSaveDialog() {
        final CommonDialog dialog = new CommonDialog(EditProductActivity.this);
        dialog.setTittle(getString(R.string.make_sure));
        dialog.addNegativeButton(getString(R.string.common_cancle), null);
        dialog.addPositiveButton(getString(R.string.common_confirm), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                save();
            }
        });
        dialog.show();
    }

    public void searchShow(long goodsId) {
        // The returned dialog is kept in mLoadingDialog so that both callbacks can dismiss it, and
        // both the success and the error path do.
        mLoadingDialog = AndroidUtils.showLoading(EditProductActivity.this, mLoadingDialog);
        String url = PublicUrls.UrlBean.getItem("42009").url;
        AppLogger.d("url = " + url);
        Map<String, String> map = new HashMap<String, String>();
        map.put("skuId", String.valueOf(goodsId));
        VolleyUtil.getInstance(EditProductActivity.this).doGsonObjRequestGet(url, EditShowResult.class, map, new IVolleyListener<EditShowResult>() {
            @Override
            public void onResponse(EditShowResult response) {
                AndroidUtils.dismissLoading(mLoadingDialog);
                // Only code "0" fills the form; any other code shows the server message and leaves
                // the fields as they were.
                if (response.code.equals("0")) {
                    mEditOriginal.setText(response.data.originalPrice);
                    // Moves the cursor to the end of the loaded price, so after "12.50" the caret
                    // sits at index 5.
                    mEditOriginal.setSelection(mEditOriginal.getText().toString().length());
                    mEditFavor.setText(response.data.favorPrice);
                    mTextSize.setText(response.data.propertyValue);
                } else {
                    ToastUtils.showToast(response.message);
                }
                AppLogger.e(response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the form stays empty and no toast is shown; the error is
                // logged and the loading dialog is dismissed.
                AppLogger.d(volleyError.getMessage());
                AndroidUtils.dismissLoading(mLoadingDialog);
            }
        });
    }

    public void save() {
        String url = PublicUrls.UrlBean.getItem("42008").url;
        AppLogger.d("url = " + url);
        // The request is filled from the raw field text before any checks, but it is only sent
        // when every check below passes.
        Req42008 req = new Req42008();
        req.setPropertyId(skuId);
        req.setOriginalPrice(mEditOriginal.getText().toString());
        req.setFavorPrice(mEditFavor.getText().toString());
        // A blank or whitespace-only field stops here with a prompt, and no request is made.
        if (mEditOriginal.getText().toString().trim().length() == 0) {
            showToast("请填写价格");
        } else if (mEditFavor.getText().toString().trim().length() == 0) {
            showToast("请填写折扣价");
        } else {
            // Both fields are non-blank at this point. The trimmed text is parsed, while req keeps
            // the untrimmed text; text that is no number, such as a lone ".", asks for the price.
            double originalPrice;
            double salePrice;
            try {
                originalPrice = Double.parseDouble(mEditOriginal.getText().toString().trim());
                salePrice = Double.parseDouble(mEditFavor.getText().toString().trim());
            } catch (NumberFormatException e) {
                showToast("请填写价格");
                return;
            }
            // Equal prices pass: 10 and 10 is accepted, while an original of 10 with a discount of
            // 10.5 is refused with a toast.
            if (salePrice > originalPrice) {
                showToast("折扣价不得高于原价");
            } else {
                // The loading dialog appears only after validation passes, so rejected input never
                // leaves it showing.
                mLoadingDialog = AndroidUtils.showLoading(EditProductActivity.this, mLoadingDialog);
                VolleyUtil.getInstance(EditProductActivity.this).doGsonObjRequestPost(url, req, BaseResponse.class, new IVolleyListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        AndroidUtils.dismissLoading(mLoadingDialog);
                        if (response.code.equals("0")) {
                            showToast(R.string.save_success);
                            // Leaves the screen after a successful save; with any other code the
                            // user stays on the form to correct the values.
                            onBackPressed();
                        } else {
                            showToast(response.message);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure keeps the screen open and shows a failure toast.
                        showToast(R.string.save_fail);
                        AndroidUtils.dismissLoading(mLoadingDialog);
                    }
                });
            }
        }
    }
}
