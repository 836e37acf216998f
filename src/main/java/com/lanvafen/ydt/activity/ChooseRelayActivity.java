/*
 * Lets the user pick a relay clerk for an order and saves that choice. The clerk list comes from
 * endpoint 46006 into ChooseRelayAdapter, and tapping a row only marks it through setSelect. The
 * confirm button sends the selected clerk's id, together with the order number from the
 * "orderNumber" intent extra, to endpoint 46003. On a "0" reply it sets RESULT_OK and leaves
 * through onBackPressed.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.DeliverResult;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req46003;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择中继界面
 */
public class ChooseRelayActivity extends AbsBaseActivity {

    private ChooseRelayAdapter mAdapter;
    private ListView mListView;
    private RelativeLayout linear_image;
    private TextView text_empty;
    /**
     * Read from the launching intent and sent with the chosen clerk in confirm.
     */
    private String orderNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRdContentView(R.layout.choose_relay);
        setNavigationBarTitleText(R.string.chooserelay);

        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setNavigationBarRightText(R.string.common_confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        initView();

        getDeliverInfos();

        // Read after the list request has started. This works because only confirm uses it, and
        // confirm needs a user tap.
        orderNumber = getIntent().getStringExtra("orderNumber");
    }

    public void initView() {
        linear_image = (RelativeLayout) findViewById(R.id.empty_image);
        text_empty = (TextView) findViewById(R.id.text_empty);

        mListView = (ListView) findViewById(R.id.choose_lv);
        // Starts with an empty list so the adapter can be set before the reply arrives.
        mAdapter = new ChooseRelayAdapter(this, new ArrayList<DeliverResult.ClerkUserCustom>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setSelect(position);
            }
        });
    }

    // 获取中继人员列表
    public void getDeliverInfos() {
        String url = PublicUrls.UrlBean.getItem("46006").url;
        AppLogger.d("url = " + url);
        VolleyUtil.getInstance(this).doGsonObjRequestGet(url, DeliverResult.class, new HashMap<String, String>(), new IVolleyListener<DeliverResult>() {

            @Override
            public void onResponse(DeliverResult t) {
                // A "0" reply with a valid list shows the clerks. Any other reply, including an
                // empty list, shows the empty image instead.
                if ("0".equals(t.code) && StringUtils.isListValidate(t.data)) {
                    mAdapter.setList(t.data);
                    mListView.setVisibility(View.VISIBLE);
                    linear_image.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.GONE);
                    linear_image.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors only show Volley's message; the list and the empty image keep their
                // current visibility.
                showToast(volleyError.getMessage());
            }
        });
    }

    // 设置中继信息
    public void confirm() {
        int selectPosition = mAdapter.getSelect();
        // A value of -1 from getSelect means no row is chosen. The data check also keeps the get
        // below from running on an empty list.
        if (selectPosition == -1 || !StringUtils.isListValidate(mAdapter.getData())) {
            showToast(R.string.select_null);
        } else {
            String url = PublicUrls.UrlBean.getItem("46003").url;
            Req46003 request = new Req46003();
            request.setDeliverClerkId(mAdapter.getData().get(selectPosition).id);
            request.setOrderNumber(orderNumber);
            VolleyUtil.getInstance(this).doGsonObjRequestPost(url, request, BaseResponse.class, new IVolleyListener<BaseResponse>() {

                @Override
                public void onResponse(BaseResponse t) {
                    // A null reply only shows the text "null" as a toast.
                    if (t == null) {
                        showToast("null");
                    } else {
                        if (t.code.equals("0")) {
                            AppLogger.d("success");
                            setResult(RESULT_OK);
                            // RESULT_OK is set before leaving through onBackPressed. Any other
                            // code shows the server message and keeps the screen open.
                            onBackPressed();
                        } else {
                            showToast(t.message);
                        }
                        AppLogger.e(t.toString());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network failure shows the save_fail message and keeps the screen open so
                    // the user can try again.
                    showToast(R.string.save_fail);
                }
            });
        }
    }
}
