/*
 * Shows a sales history list with order count and total amount, fetched from a server and
 * refiltered by sort order, date range and drug catalogs. onCreate wires the views, seeds a
 * one-month date range, then starts the first history load and the catalog load in parallel. The
 * date labels, the grid's selection and the order flag are shared state that getHistoryInfos reads
 * on every request. The filter panel slides in and out under isShow, and only its confirm button
 * copies the label dates and selected catalogs into the fields sent to the server.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.datepicker.widget.TimePickerView;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.HistorySalesAdapter;
import com.lanvafen.ydt.adapter.SearchGridAdapter;
import com.lanvafen.ydt.bean.DrugCatalog;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.SaleHistoryResult;
import com.lanvafen.ydt.util.DateTimeUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HistoryRecordActivity extends AbsBaseActivity{

	/**
	 * Sent to the server as the string "0" or "1" in the order parameter.
	 */
	private static final int ORDER_ASC = 0;
	private static final int ORDER_DESC = 1;

	/** 开始时间、结束时间 */
	private TextView mStartTime, mStopTime;

	private HistorySalesAdapter mAdapter;
	private SearchGridAdapter mGridAdapter;

	/**
	 * Rebuilt on every date label click.
	 */
	private TimePickerView pvTime;
	private TimePickerView pv_closeTime;
	private PopupWindow popupWindow;

	private ListView mListView;
	private GridView gridView;
	private View mView;
	private TextView mTextView;
	private LinearLayout mLayout;
	private TextView tv_order_number;//订单笔数
	private TextView tv_order_price;//订单金额

	/** 1 倒序  0 顺序 */
	private int order = ORDER_DESC;

	/**
	 * Null until the filter is first confirmed, so earlier requests send no catalogs parameter.
	 */
	private Long[] catalogs;
	/**
	 * Sent as goodsType when loading the catalog grid.
	 */
	private String goodsType = "1";

	/**
	 * Both stay null until confirm, so the initial load sends only the order even though the
	 * labels already show a range.
	 */
	private String startDate;//开始时间
	private String endDate;//结束时间
	/**
	 * Bounds the pickers check against, so a start after the end or an end before the start is
	 * refused.
	 */
	private Date temp_startDate, temp_endDate;

	private RelativeLayout screen_pop;
	private TranslateAnimation mShowAction, mHiddenAction;
	/**
	 * Tracks whether the filter panel is open; onScreenCilck flips it and popupDismiss resets it.
	 */
	private boolean isShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.activity_history);

		setBackgroundColor(0xFFFFFFFF);
		setNavigationBarTitleText(R.string.history_record);
		setNavigationBarBack(R.drawable.arrow_back_black,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollToFinishActivity();
			}
		});
		setNavigationBarRightButton(R.drawable.search,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HistoryRecordActivity.this,SearchDrugsActivity.class);
				startActivity(intent);
			}
		});

		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_order_price = (TextView) findViewById(R.id.tv_order_price);

		mTextView = (TextView) findViewById(R.id.text_screen);
		mLayout = (LinearLayout) findViewById(R.id.tittleView);
		screen_pop = (RelativeLayout) findViewById(R.id.screen_pop);
		mStartTime = (TextView) this.findViewById(R.id.open_time);
		mStopTime = (TextView) this.findViewById(R.id.close_time);
		mStartTime.setOnClickListener(OnClickListener);
		mStopTime.setOnClickListener(OnClickListener);

		mView = findViewById(R.id.overView);


		gridView = (GridView) findViewById(R.id.pop_gridView);
		// Empty adapter until getCatagory replaces it with the loaded catalog data.
		mGridAdapter = new SearchGridAdapter(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		gridView.setAdapter(mGridAdapter);

		mListView = (ListView) findViewById(R.id.history_listView);
		View emptyView = findViewById(R.id.empty_layout);
		// Tapping the empty view retries the load.
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHistoryInfos();
			}
		});
		mListView.setEmptyView(emptyView);
		// initAnimation must run before the first onScreenCilck, or startAnimation gets a null
		// animation.
		initDate();
		getHistoryInfos();
		getCatagory();
		initAnimation();
	}

	/**
	 * 初始化时间
	 */
	private void initDate() {

		// 临时变量实现时间上的大小判断
		temp_endDate = new Date(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(temp_endDate);
		// Calendar clamps the day, so an end of 31 March gives a start of 28 or 29 February.
		calendar.add(Calendar.MONTH, -1);
		temp_startDate= calendar.getTime();
		mStartTime.setText(DateTimeUtils.getTime(temp_startDate));
		mStopTime.setText(DateTimeUtils.getTime(temp_endDate));
	}

	/**
	 * 点击事件
	 */
	View.OnClickListener OnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Opens on today's date, not on the label's current value.
			pvTime = new TimePickerView(HistoryRecordActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
			pvTime.setTime(new Date());
			pvTime.setCyclic(false);
			pvTime.setCancelable(true);

			switch (v.getId()) {
			case R.id.open_time:
				pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date) {
						// The picked date is kept, and shown, only when the start is not after the
						// end.
						if (date .after(temp_endDate)) {
							showToast(R.string.date_start_tip);
						} else {
							temp_startDate = date;
							mStartTime .setText(DateTimeUtils.getTime(date));
						}
					}
				});
				pvTime.show();
				break;
			case R.id.close_time:
				pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date) {
						// before is strict, so an end equal to the start is accepted.
						if (date .before(temp_startDate)) {
							showToast(R.string.date_end_tip);
						} else {
							temp_endDate = date;
							mStopTime .setText(DateTimeUtils.getTime(date));
						}
					}
				});
				pvTime.show();
				break;
			}

		}
	};
	
	private void getCatagory() {
		// The endpoint URL is looked up by its key in the PublicUrls table.
		String url = PublicUrls.UrlBean.getItem("00035").url;
		AppLogger.d("url = "+url);
		Map<String,String> params = new HashMap<>();
		params.put("goodsType",goodsType);
		
		VolleyUtil.getInstance(this).doGsonObjRequestGet(url, DrugCatalog.class, params, new IVolleyListener<DrugCatalog>() {

			@Override
			public void onResponse(DrugCatalog t) {
				// Only code "0" counts as success; any other code shows the server's message and
				// leaves the grid as it was.
				if (t.code.equals("0")) {
					mGridAdapter = new SearchGridAdapter(HistoryRecordActivity.this,t.data);
					gridView.setAdapter(mGridAdapter);

				} else {
					ToastUtils.showToast(t.message);
				}
				AppLogger.e(t.toString());
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {}
		});
	}

	/**
	 * 排序按钮
	 */

	public void onOrderCilck(View view){
		// Toggles between 1 and 0 and reloads at once with the current filters.
		if(order == ORDER_DESC){
			order = ORDER_ASC;
		}else{
			order = ORDER_DESC;
		}
		getHistoryInfos();
	}


	public void onScreenCilck(View view){
		// Opening slides the panel down from above and flips the arrow up; closing restores the
		// down arrow and slides it back.
		if( !isShow ){
			screen_pop.startAnimation(mShowAction);
			screen_pop.setVisibility(View.VISIBLE);
			Drawable nav_up = getResources().getDrawable( R.drawable.history_up);
			nav_up.setBounds( 0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight() );
			mTextView.setCompoundDrawables( null, null, nav_up, null );
		}else{
			arrow_Down();
			screen_pop.startAnimation(mHiddenAction);
			screen_pop.setVisibility(View.GONE);
		}
		// Flipped after either branch, so the flag matches the panel's new state.
		isShow = !isShow ;
	}

	public void arrow_Down(){
		Drawable nav_up = getResources().getDrawable( R.drawable.history_down);
		nav_up.setBounds( 0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight() );
		mTextView.setCompoundDrawables( null, null, nav_up, null );
		mView.setVisibility(View.GONE);
	}

	public void initAnimation() {
		// Moves from one own height above (-1.0) to its resting place over 200 ms; mHiddenAction
		// runs the reverse.
		mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(200);

		mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		mHiddenAction.setDuration(200);
	}

	public void popupDismiss(){
		// Set directly, not toggled, so the next screen click always opens the panel.
		isShow = false;
		arrow_Down();
		screen_pop.startAnimation(mHiddenAction);
		screen_pop.setVisibility(View.GONE);
	}

	public void onPopupConfirmClick(View view){
		// Dates come from the label text, which only changes when a picked date passes the range
		// check, in DateTimeUtils.getTime's format.
		startDate = mStartTime .getText().toString();
		endDate = mStopTime .getText().toString();
		// Read from whichever grid adapter is current, the loaded one once getCatagory has
		// succeeded.
		catalogs = mGridAdapter.getSelected();
		// The reload starts before the panel hides, with the new filters.
		getHistoryInfos();
		popupDismiss();
	}

	public void onPopupCancelClick(View view){
		popupDismiss();
	}

	/**
	 * 获取历史销售数据
	 */
	public void getHistoryInfos(){
		String url = PublicUrls.UrlBean.getItem("43002").url;
		AppLogger.d("url = "+url);
		Map<String,String> params = new HashMap<>(); 
		params.put("order", "" + order);

		// A range is sent only when both ends are set.
		if ( !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) ) {
			params.put("startDate", startDate);
			params.put("endDate", endDate);
		}

		if (catalogs != null) {
			StringBuilder longValues = new StringBuilder();
			Long[] ids = catalogs;
			for (int i = 0; i < ids.length; i++) {
				longValues.append(ids[i] + ",");
			}
			// Ids are joined by commas and the trailing comma is cut, so {3, 7} builds "3,7," and
			// sends "3,7".
			params.put("catalogs", longValues.toString().substring(0, longValues.length() - 1));
		}

		VolleyUtil.getInstance(this).doGsonObjRequestGet(url, SaleHistoryResult.class, params, new IVolleyListener<SaleHistoryResult>() {
			@Override
			public void onResponse(SaleHistoryResult t) {
				// On success the list gets a new adapter over skuAmountList and both totals are
				// formatted into their string resources; other codes show the server message and
				// keep the old list.
				if (t.code.equals("0")) {
					mAdapter = new HistorySalesAdapter(HistoryRecordActivity.this,t.data.skuAmountList);
					mListView.setAdapter(mAdapter);
					tv_order_number.setText( String.format(getResources().getString(R.string.order_number_symbol), t.data.orderCount));
					tv_order_price.setText( String.format(getResources().getString(R.string.order_price_symbol), t.data.orderAmount ));
				} else {
					ToastUtils.showToast(t.message);
				}

				AppLogger.e(t.toString());
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				showToast(R.string.failed_to_load_data);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back closes an open filter panel first and leaves the activity only when it is hidden.
		if( screen_pop.getVisibility() == View.VISIBLE ){
			popupDismiss();
		}else{
			super.onBackPressed();
		}
	}
}
