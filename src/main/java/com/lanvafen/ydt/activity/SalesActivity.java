/*
 * Fetches sales figures with a Volley GET to the URL registered under "43001", parsed into
 * SalesResult. On code "0", setInfos fills the month amount, the month order count and the week
 * amount, and builds chart labels through initChartValue when the week has daily amounts. Any
 * other code shows the server message, and a network failure shows a load-failed toast. Zero
 * placeholders set in onCreate stay until the reply arrives.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.SalesResult;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.ChartView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesActivity extends AbsBaseActivity {



    private TextView textView_order_value;
    private TextView textView_money_value;
    private TextView textView_week_money;
    private ChartView chartView;
    /**
     * initChartValue builds these and they go to the chart together: one x label and one y value
     * per day, plus five y-axis labels.
     */
    private String[] xLabels;
    private String[] yLabels;
    private String[] yValues;


    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");//解析接口返回的日期
    SimpleDateFormat sdf = new SimpleDateFormat("d");//格式化为d号格式
    SimpleDateFormat sdfMonthDay = new SimpleDateFormat("M月d");//格式化为几月d号格式


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);

        textView_order_value = (TextView)findViewById(R.id.order_value);
        textView_money_value = (TextView)findViewById(R.id.money);
        textView_week_money = (TextView)findViewById(R.id.week_money);
        chartView = (ChartView) findViewById(R.id.chartView);

        textView_money_value.setText(StringUtils.formatValue(40, 20, "0.00"));
        textView_order_value.setText(StringUtils.formatOrder("0.00"));

        getInfos();
    }

    public void onBackClick(View view){
        onBackPressed();
    }

    public void onAllRecordClick(View view){
        Intent intent = new Intent(this, HistoryRecordActivity.class);
        startActivity(intent);
    }

    public void getInfos(){
        String url = PublicUrls.UrlBean.getItem("43001").url;

        Map<String,String> params = new HashMap<>();

        VolleyUtil.getInstance(this).doGsonObjRequestGet(url, SalesResult.class, params, new IVolleyListener<SalesResult>() {
            @Override
            public void onResponse(SalesResult response) {
                // Any code other than "0" counts as a failure, and its message is shown as it is.
                if("0".equals(response.code)){
                    setInfos(response.data);
                }else{
                    ToastUtils.showToast(getContext(),response.message);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(R.string.failed_to_load_data);
            }
        });

    }


    public void setInfos(SalesResult.Result data){

        // Without month data nothing is updated, so the placeholders stay.
        if(data !=null && data.month !=null){

            // This non-empty check matters because initChartValue starts its maximum from the
            // first day.
            if(data.weak.amountList.size() > 0){
                initChartValue(data.weak.amountList);
                chartView.SetInfo(xLabels,yLabels,yValues, "图标的标题");
            }

            String mMoney = data.month.amountMoney+"";
            // A zero amount shows as plain "0.00" instead of going through formatValue.
            boolean isEmpty = TextUtils.isEmpty(mMoney) || mMoney.equals("0.0");
            if(isEmpty){
                textView_money_value.setText("0.00");
            }else{
                textView_money_value.setText(StringUtils.formatValue(40, 20, mMoney));
            }

            String mOrderNum = data.month.orderCount+"";

            textView_order_value.setText(StringUtils.formatOrder(TextUtils.isEmpty(mOrderNum)? "0":mOrderNum));


            String weekMoney = data.weak.amountMoney+"";
            boolean isWeekEmpty =  TextUtils.isEmpty(weekMoney) || weekMoney.equals("0.0");
            if(isWeekEmpty){
                textView_week_money.setText("0.00");
            }else{
                textView_week_money.setText(StringUtils.formatValue(30,20,weekMoney));
            }

        }

    }


    /**
     * 图表 x轴 y轴 填充数据
     * @param dayAmounts
     */
    private void initChartValue(List<SalesResult.DayAmount> dayAmounts){

        // Both arrays are sized to the day count, so x labels and y values line up by index.
        xLabels = new String[dayAmounts.size()];
        yValues = new String[dayAmounts.size()];
        // The list must not be empty, and the caller checks this.
        double yMax = dayAmounts.get(0).amount;
        for(int i=0;i<dayAmounts.size();i++){

            if(yMax< dayAmounts.get(i).amount){
                yMax = dayAmounts.get(i).amount;
            }

            // Chart values drop the fraction, so 12.9 becomes "12".
            yValues[i] = (int) dayAmounts.get(i).amount+"";

            try {

                // A date that fails to parse leaves its x label null, while its y value is still
                // set.
                Date date = sdfDate.parse(dayAmounts.get(i).date);
                String dateValue = sdf.format(date);

                // Only the first label shows the month; the rest show the day number alone.
                if(i == 0){
                    dateValue = sdfMonthDay.format(date);
                }

                xLabels[i] = dateValue;
            } catch (ParseException e) {
            }

        }

         // This fixed scale stays when the largest amount is zero or below, as when every day is
         // zero.
         yLabels = new String[]{"","20","40","60","80"};
        if(yMax>0) {
            // Worked example: yMax 99.4 becomes 100, and slots 1..4 become "25", "50", "75",
            // "100". Slot 0 stays "".
            yMax = ((int)yMax)+1;
            for (int i = 1; i < yLabels.length; i++) {
                yLabels[i] = String.valueOf((int) ((yMax / (yLabels.length - 1)) * i));
            }
        }

    }

}
