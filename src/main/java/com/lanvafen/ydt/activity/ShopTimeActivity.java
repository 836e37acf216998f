/*
 * Edits a shop's opening hours as two "HH:mm" labels and posts them as a Req41004 to the endpoint
 * registered under "41004". Both labels are prefilled from a "from_previous" extra shaped like
 * "start-end". Tapping either row opens a new TimePickerView whose selection is written into the
 * matching label. Submit checks that both labels are filled and that the end is not earlier than
 * the start before sending. A reply code of "0" closes the screen, and the server message is
 * toasted on every reply.
 */
package com.lanvafen.ydt.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.datepicker.widget.TimePickerView;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req41004;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 营业时间
 */
public class ShopTimeActivity extends AbsBaseActivity implements View.OnClickListener {
    TextView tv_starttime, tv_endtime;
    Button btn_sumbit;
    private LinearLayout ll_starttime;
    private LinearLayout ll_endtime;
    TimePickerDialog dialog;
    /**
     * Both rows share this field, and each tap replaces it with a new picker, so only the most
     * recently opened picker stays referenced.
     */
    private TimePickerView pvTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.activity_shop_time);
        setNavigationBarTitleText("营业时间");
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
        // 取出之前编辑过无误的数据
        Intent intent = getIntent();
        String content_from_previous = intent.getStringExtra("from_previous");
        // An absent, empty or "null" extra leaves both labels as the layout defines them.
        if(TextUtils.isEmpty(content_from_previous)||"null".equals(content_from_previous)){

        }else{
            // For example, "08:30 - 21:00" splits into "08:30 " and " 21:00", which trim to 08:30
            // and 21:00. Text without a dash is ignored, and any pieces after the second are
            // dropped.
            if(content_from_previous.contains("-")){
                String[] data = content_from_previous.split("-");
                tv_starttime.setText(data[0].trim());
                tv_endtime.setText(data[1].trim());
            }
        }
    }

    private void initView() {
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        btn_sumbit = (Button) findViewById(R.id.btn_sumbit);
        ll_starttime = (LinearLayout) findViewById(R.id.ll_starttime);
        ll_endtime = (LinearLayout) findViewById(R.id.ll_endtime);

        ll_starttime.setOnClickListener(this);
        ll_endtime.setOnClickListener(this);
        btn_sumbit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sumbit:
                String url = PublicUrls.UrlBean.getItem("41004").url;
                Req41004 req41004 = new Req41004();
                if(!checkNotEmpty()){
                    ToastUtils.showToast(this, "请先选择营业时间");
                }else if((getTimeLong(tv_endtime.getText().toString()) < getTimeLong(tv_starttime.getText().toString()))){
                    showToast("开始时间不能晚于截止时间，截止时间不能早于开始时间");
                }else {
                    req41004.setOpenTime(tv_starttime.getText().toString());
                    req41004.setCloseTime(tv_endtime.getText().toString());
                    VolleyUtil.getInstance(this).doGsonObjRequestPost(url, req41004, BaseResponse.class,
                            new IVolleyListener<BaseResponse>() {
                                @Override
                                public void onResponse(BaseResponse response) {
                                    if ("0".equals(response.getCode())) {
                                        finish();
                                    }
                                    ToastUtils.showToast(ShopTimeActivity.this, response.getMessage());
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // As with the phone screen, a failure is only logged, and only
                                    // when an HTTP response body exists.
                                    NetworkResponse networkResponse = error.networkResponse;
                                    if (networkResponse != null) {
                                        AppLogger.e(new String(networkResponse.data));
                                    }
                                }
                            });
                }
                 break;
            case R.id.ll_starttime:
                // The picker starts at the current time, and its hour and minute wheels wrap
                // around. The selection listener is attached right after show(), which is still
                // before the user can pick anything.
                pvTime = new TimePickerView(this, TimePickerView.Type.HOURS_MINS );
                pvTime.setTime(new Date());
                pvTime.setCyclic(true);
                pvTime.setCancelable(true);
                //时间选择后回调
                pvTime.show();
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // getTime writes "HH:mm", the same pattern that getTimeLong parses at
                        // submit.
                        tv_starttime.setText(getTime(date));
                    }
                });
                break;
            case R.id.ll_endtime:
                pvTime = new TimePickerView(this, TimePickerView.Type.HOURS_MINS );
                pvTime.setTime(new Date());
                pvTime.setCyclic(true);
                pvTime.setCancelable(true);
                //时间选择后回调
                pvTime.show();
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        tv_endtime.setText(getTime(date));
                    }
                });
                break;
        }
    }

    /**
     * Only emptiness is checked here, not the format; format is left to the parse in getTimeLong.
     */
    private boolean checkNotEmpty() {
        if (TextUtils.isEmpty(tv_starttime.getText().toString()) || TextUtils.isEmpty(tv_endtime.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * 年月日
     */
    public static String getDate(Date date) {
        // A new formatter is created on every call, so nothing is shared between callers; this
        // matters because SimpleDateFormat is not thread-safe. It uses the default locale and time
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = dateFormat.format(date);
        return currentTime;
    }

    /**
     * 时分
     */
    public static String getTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String currentTime = dateFormat.format(date);
        return currentTime;
    }

    /**
     * 返回毫秒数，解析失败返回 -1
     * @param time  12:10
     */
    public static long getTimeLong(String time){
        // Parsing "HH:mm" alone yields that time on 1970-01-01 in the default time zone. In UTC,
        // for example, "12:10" gives 12×3,600,000 + 10×60,000 = 43,800,000. A ParseException
        // prints a stack trace, and -1 is returned.
        long l = -1;
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {
            l = dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }
}
