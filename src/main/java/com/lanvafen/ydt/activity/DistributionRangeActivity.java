/*
 * Shows the delivery radius as a filled circle with a marker on a map centred on fixed
 * coordinates, and lets the user pick a new radius from a wheel of values from 1 to 8.5. The
 * starting value comes from the radius_go extra; each pick updates the row text and redraws the
 * map through location, and the back button returns the row text as radius_back with result 1001.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.widgets.ItemShowView;
import com.lanvafen.ydt.widgets.SelectPicPopupWindow;

public class DistributionRangeActivity extends AbsBaseActivity implements View.OnClickListener,
		SelectPicPopupWindow.OnClickAndWheelListener {

	/**
	 * Sixteen radius choices in steps of 0.5; each is multiplied by 1000 before drawing, so "2.5"
	 * draws a radius of 2500.
	 */
	private static final String[] PLANETS = new String[] { "1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5",
			"6", "6.5", "7", "7.5", "8", "8.5" };

	private MapView bmapView;
	private BaiduMap mBaiduMap;

	private ItemShowView itemshow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.activity_disrange);
		setNavigationBarBack(R.drawable.arrow_back_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = getIntent();
				String rightContent = itemshow.getRightContentTextView();
				intent.putExtra("radius_back", rightContent);
				setResult(1001, intent);
				finish();
			}
		});
		setNavigationBarTitleText("配送范围");

		itemshow = (ItemShowView) findViewById(R.id.itemshow);
		itemshow.setOnClickListener(this);
		bmapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = bmapView.getMap();

		// 普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// Drawn when radius_go cannot be parsed as a number.
		int radius = 1400;

		try {
			String radius_go = getIntent().getStringExtra("radius_go");
			// The row shows the text as received, even when parsing fails and the default radius
			// is drawn.
			itemshow.setRightContent(radius_go);
			double distance = Double.parseDouble(radius_go);
			radius = (int)(1000 * distance);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		location(radius);

	}
	
	/**
	 * Fixed centre for both the circle and the marker.
	 */
	double temp_latitude = 40.053502;
	double temp_longitude = 116.312496;
	private boolean isFirst = true;

	private void location(int radius) {

		// Clearing first removes the previous circle and marker, so each redraw leaves one of
		// each.
		if (mBaiduMap != null) {
			mBaiduMap.clear();
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
		}
		// 配送范围圆形覆盖物
		LatLng llCircle = new LatLng(temp_latitude, temp_longitude);
		OverlayOptions ooCircle = new CircleOptions().fillColor(0x440000ff).center(llCircle).radius(radius);
		mBaiduMap.addOverlay(ooCircle);
		// 构建Marker图标
		LatLng point = new LatLng(temp_latitude, temp_longitude);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		OverlayOptions option = new MarkerOptions().position(point)
				.icon(bitmap);
		mBaiduMap.addOverlay(option);
		// 地图中心移到该点
		if (isFirst) {
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
			mBaiduMap.setMapStatus(msu);
		}
	}

	@Override
	public void onClick(View v) {
		// A new popup is built on each click; this activity is its listener, so a confirmed pick
		// arrives in onRightClickListener.
		SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(this, PLANETS, true);
		menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
		menuWindow.setOnClickAndWheelListener(this);
	}

	@Override
	public void onRightClickListener(View menuView, String leftText, String rightText, String midText) {
		// The row text is set before parsing, so it updates even when the picked value is not a
		// number.
		itemshow.setRightContent(midText);
		try {
			double distance = Double.parseDouble(midText);
			int radius = (int)(1000 * distance);
			location(radius);
			Log.e("onRightClickListener", "radius="+distance);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
