/*
 * Shows a paged list of cashed orders, optionally limited to a start and end date, fetched twenty
 * rows at a time from the endpoint registered as "41009". Pull-to-refresh and picking a date both
 * reset to page 0 and replace the rows, while load-more asks for the next page and appends. The
 * fields pageIndex and isRefresh are shared by the list listener, the two date pickers and the
 * response handler, and cashedOrderList_all is the one list the adapter displays. The two date
 * labels start as placeholder text, which later checks read as "no date chosen".
 */
package com.lanvafen.ydt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.datepicker.widget.TimePickerView;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.AccountQueryHistoryAdapter;
import com.lanvafen.ydt.bean.AccountResult;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req45002;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class AccountHistroyActivity extends AbsBaseActivity {
	private TimePickerView pvTime,pv_closeTime;
	private AccountQueryHistoryAdapter mAdapter;
	private XListView mListView;
	private TextView open_time, close_time;
	/**
	 * Zero-based page last requested; moved by load-more and refresh, and stepped back after a
	 * failed request.
	 */
	private int pageIndex=0;
	private Handler mHander=new Handler();
	/**
	 * Holds only the rows of the latest response.
	 */
	private List<AccountResult.Result.OrderCashedInfo> cashedOrderList=new ArrayList<AccountResult.Result.OrderCashedInfo>();
	/**
	 * All rows shown so far; the adapter is bound to this list, so it is cleared and added to
	 * rather than replaced.
	 */
	private List<AccountResult.Result.OrderCashedInfo> cashedOrderList_all=new ArrayList<AccountResult.Result.OrderCashedInfo>();
	private boolean isRefresh=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavigationBarTitleText(R.string.history);
		setRdContentView(R.layout.activity_account_histroy);
		setNavigationBarBack(R.drawable.fanhui_black,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		initView();
		// First load: no date filter, page 0.
		getHistoryInfo(isRefresh,"","",pageIndex);
	}

	@SuppressLint("SimpleDateFormat")
	public void initView() {
		mListView = (XListView) findViewById(R.id.histroy_lv);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		
		open_time = (TextView) findViewById(R.id.open_time);
		open_time.setOnClickListener(click);
		close_time = (TextView) findViewById(R.id.close_time);
		close_time.setOnClickListener(click);
		
		Calendar calendar=Calendar.getInstance();
		// These placeholder strings double as the unset marker compared in the pickers and in
		// getHistoryInfo.
		open_time.setText("开始时间");
		close_time.setText("结束时间");
		//选择开始时间
		pvTime=new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// Years offered run from 1900 to the current year.
		pvTime.setRange(1900, calendar.get(Calendar.YEAR));//设置时间选择范围
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				open_time.setText(getTime(date));
				String startTime=open_time.getText().toString().trim();
				String endTime=close_time.getText().toString().trim();
				// A reload happens only when both labels show a date; for example, with the start
				// set and the end still showing its placeholder, a toast asks for the end date
				// instead.
				if ("开始时间".equals(startTime) || "结束时间".equals(endTime)) {
					if ("开始时间".equals(startTime) && !"结束时间".equals(endTime)) {
						AndroidUtils.showToast(getApplicationContext(), "请选择开始时间");
					}else if (!"开始时间".equals(startTime) && "结束时间".equals(endTime)) {
						AndroidUtils.showToast(getApplicationContext(), "请选择结束时间");
					}else if ("开始时间".equals(startTime) && "结束时间".equals(endTime)) {
						AndroidUtils.showToast(getApplicationContext(), "请选择开始和结束时间");
					}
				}else {
					isRefresh=true;
					pageIndex=0;
					getHistoryInfo(isRefresh,startTime,endTime,pageIndex);
					AppLogger.e("AccountHistroyActivity 选择时间首开始刷新");
				}
			}
		});
		//结束时间
		pv_closeTime=new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		pv_closeTime.setRange(1900, calendar.get(Calendar.YEAR));
		pv_closeTime.setTime(new Date());
		pv_closeTime.setCyclic(false);
		pv_closeTime.setCancelable(true);
		pv_closeTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				close_time.setText(getTime(date));
				String startTime=open_time.getText().toString().trim();
				String endTime=close_time.getText().toString().trim();
				// Same rule as the start picker, so the order in which the two dates are chosen
				// does not matter.
				if ("开始时间".equals(startTime) || "结束时间".equals(endTime)) {
					if ("开始时间".equals(startTime) && !"结束时间".equals(endTime)) {
						AndroidUtils.showToast(getApplicationContext(), "请选择开始时间");
					}else if (!"开始时间".equals(startTime) && "结束时间".equals(endTime)) {
						AndroidUtils.showToast(getApplicationContext(), "请选择结束时间");
					}else if ("开始时间".equals(startTime) && "结束时间".equals(endTime)) {
						AndroidUtils.showToast(getApplicationContext(), "请选择开始和结束时间");
					}
				}else {
					isRefresh=true;
					pageIndex=0;
					getHistoryInfo(isRefresh,startTime,endTime,pageIndex);
					AppLogger.e("AccountHistroyActivity 选择时间首开始刷新");
				}
			}
		});
		
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				isRefresh=true;
				pageIndex=0;
				// Re-enables load-more after a refresh.
				mListView.setPullLoadEnable(true);
				getHistoryInfo(isRefresh,open_time.getText().toString().trim(),
						close_time.getText().toString().trim(),
						pageIndex);
				// The spinner stops after a fixed 1.5 seconds, whether or not the response has
				// arrived.
				mHander.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mListView.stopRefresh();
					}
				}, 1500);
			}
			
			@Override
			public void onLoadMore() {
				isRefresh=false;
				// The page number advances before the request; it is stepped back only when that
				// request fails, not when the page comes back empty.
				pageIndex++;
				getHistoryInfo(isRefresh,open_time.getText().toString().trim(),
						close_time.getText().toString().trim(),
						pageIndex);
				mHander.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mListView.stopLoadMore();
					}
				}, 1500);
			}
		});

		// Bound to the accumulated list, not the per-page one.
		mAdapter = new AccountQueryHistoryAdapter(this,cashedOrderList_all);
		mListView.setAdapter(mAdapter);
	}

	
	
	/**
	 * Opens the picker matching the tapped date label.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.open_time:
				pvTime.show();
				break;
			case R.id.close_time:
				pv_closeTime.show();
				break;
			default:
				break;
			}
		}

	};
	
	public static String getTime(Date date) {//可根据需要自行截取数据显示
		// Formats as four-digit year, two-digit month and two-digit day joined by dashes, the form
		// sent as start and end date.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	
	/**
	 * The final parameters shadow the fields, so the callbacks see the page and mode of this
	 * request even if a later one has changed the fields.
	 */
	public void getHistoryInfo(final boolean isRefresh,String startDate, String endDate,final int pageIndex){
		String url = PublicUrls.UrlBean.getItem("41009").url;
		AppLogger.d("url = " + url);
		Req45002 req45002 = new Req45002();
		// A field still showing its placeholder label has no date chosen: none is sent for it.
		req45002.setStartDate("开始时间".equals(startDate) ? "" : startDate);
		req45002.setEndDate("结束时间".equals(endDate) ? "" : endDate);
		// Pages hold twenty rows each.
		req45002.setCount(20);
		req45002.setPage(pageIndex);
		VolleyUtil.getInstance(this).doGsonObjRequestPost(url, req45002, AccountResult.class,
				new IVolleyListener<AccountResult>() {
					@Override
					public void onResponse(AccountResult t) {
						// Code "0" means success; any other code shows the server's message and
						// leaves the list as it was.
						if ("0".equals(t.code)) {
							cashedOrderList=t.data.cashedOrderList;
							// An empty page 0 clears the list and shows the empty tips; an empty
							// later page only reports that there is no more.
							if(!StringUtils.isListValidate(cashedOrderList)&&pageIndex==0){
								cashedOrderList_all.clear();
								mAdapter.notifyDataSetChanged();
								setEmptyView(mListView,
										R.string.fresh_empty_tips);
							} else if (!StringUtils.isListValidate(cashedOrderList)&&pageIndex!=0) {
								AndroidUtils.showToast(getApplicationContext(), "没有更多数据了");
								mListView.stopLoadMore();
							} else {
								// A refresh replaces the old rows; an empty page 0 has cleared them above.
								if (isRefresh) {
									cashedOrderList_all.clear();
								}
								cashedOrderList_all.addAll(cashedOrderList);
								mAdapter.notifyDataSetChanged();
							}
						} else {
							ToastUtils.showToast(t.message);
						}
						AppLogger.e(t.toString());
					}

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A failed page is asked for again by the next load-more.
						if (pageIndex > 0) {
							// Writes to the field, not the parameter: a failed page 3 sets it to
							// 2, while a failed page 0 leaves it at 0.
							AccountHistroyActivity.this.pageIndex = pageIndex - 1;
						}
						showToast(R.string.failed_to_load_data);
					}
				});
	}
}
