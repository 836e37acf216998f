/*
 * Edits a pharmacy's delivery settings: own delivery in the top view and express in the bottom
 * view. On create it fetches the saved settings from endpoint 44001, and showData copies them into
 * both views. The Save button builds a Req44002 from the views in distributionManProvider and
 * posts it to 44002, closing the screen when the reply code is "0". Distance travels as a whole
 * number scaled by 1000 and is shown with one decimal, so transformDoubleString and
 * transformInteger convert between the two forms. The delivery radius can also come back from
 * DistributionRangeActivity through onActivityResult.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.AboutYaoDianBaseModel;
import com.lanvafen.ydt.bean.DistributionBaseManModel;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req44002;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.DeliverChooseBottomView;
import com.lanvafen.ydt.widgets.DeliverChooseTopView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DistributionManActivity extends AbsBaseActivity {

	private DeliverChooseTopView deliver_choose_top;

	private DeliverChooseBottomView deliver_choose_bottom;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.activity_dismanager);
		setBackgroundColor(getResources().getColor(R.color.app_content_color));

		setNavigationBarBack(R.drawable.arrow_back_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setNavigationBarRightText("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveDistributionManInfosToNet();
			}
		});
		setNavigationBarTitleText(R.string.distribution);

		deliver_choose_top = (DeliverChooseTopView) findViewById(R.id.deliver_choose_top);
		deliver_choose_bottom = (DeliverChooseBottomView) findViewById(R.id.deliver_choose_bottom);
		deliver_choose_bottom.clearEditTextFocused();

		getPharmacyData();
	}

	/**
	 * 获取药店基本信息
	 */
	private void getPharmacyData() {
		// The returned dialog is kept in mLoadingDialog so both reply callbacks can dismiss it.
		mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
		String getPharmacyInfoUrl = PublicUrls.UrlBean.getItem("44001").url;
		VolleyUtil.getInstance(this).doGsonObjRequestGet(getPharmacyInfoUrl,
				DistributionBaseManModel.class, null, new IVolleyListener<DistributionBaseManModel>() {
					@Override
					public void onResponse(DistributionBaseManModel response) {
						AndroidUtils.dismissLoading(mLoadingDialog);
						// Only code "0" carries usable data; any other code shows the server's
						// message and leaves the views as they are.
						if ("0".equals(response.getCode())) {
							Req44002 data = response.getData();
							showData(data);
						} else {
							ToastUtils.showToast(getContext(), response.getMessage());
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						AndroidUtils.showToast(DistributionManActivity.this, "获取信息失败");
						AndroidUtils.dismissLoading(mLoadingDialog);
					}
		});
	}

	/**
	 * supportDistribution and supportExpress are unboxed here, so the server must send them;
	 * distributionPayOffline must also be present, and distributionPayOnline when own delivery is on.
	 */
	protected void showData(Req44002 data) {
		
		Integer supportDistribution = data.getSupportDistribution();
		deliver_choose_top.setTopCheckBoxChooseed(supportDistribution);
		// The health-card box is restored only when offline payment is 1; with own delivery on it
		// follows the payment button, whose change unticks it.
		if(supportDistribution == 0){
			Integer distributionPayOffline = data.getDistributionPayOffline();
			if(1 == distributionPayOffline ){
				Integer distributionHealthCard = data.getDistributionHealthCard();
				deliver_choose_top.setCheckBoxChooseed(distributionHealthCard);
			}
		}else{
				// Positions 0, 1 and 2 of the top view hold amount, cost and distance; amount and
				// cost are shown as sent.
				String distributionAmount = data.getDistributionAmount();
				deliver_choose_top.setRightContentByPosition(distributionAmount, 0);
				String distributionCost = data.getDistributionCost();
				deliver_choose_top.setRightContentByPosition(distributionCost, 1);
				Integer distributionDistance = data.getDistributionDistance();
				// The stored distance is scaled by 1000, so 2500 shows as "2.5".
				deliver_choose_top.setRightContentByPosition(transformDoubleString(distributionDistance, 1000, true), 2);
				deliver_choose_top.setButtonChoooseedByFlag(data.getDistributionPayOnline());
				if(1 == data.getDistributionPayOffline()){
					deliver_choose_top.setCheckBoxChooseed(data.getDistributionHealthCard());
				}
		}
		Integer supportExpress = data.getSupportExpress();
		deliver_choose_bottom.setBottomCheckBoxChooseed(supportExpress);
		// Express cost and free threshold fill positions 4 and 5 only when express is on;
		// otherwise those fields are left untouched.
		if(supportExpress!=0 ){
			Integer expressPayOnline = data.getExpressPayOnline();
			deliver_choose_bottom.setBottomButtonChoooseedByFlag(expressPayOnline);
			String expressCost = data.getExpressCost();
			deliver_choose_bottom.setRightContentByPosition(expressCost, 4);
			String expressFreeThreshold = data.getExpressFreeThreshold();
			deliver_choose_bottom.setRightContentByPosition(expressFreeThreshold, 5);
		}
		
	}


	/**
	 * 将整数按单位换算成一位小数的字符串
	 */
	public String transformDoubleString(Integer value, int unit, boolean isTop) {
		// A null value falls through to "0.0"; otherwise the value is divided by unit and
		// formatted, e.g. 1500 with unit 1000 gives "1.5".
		if(value != null){
			try {
				DecimalFormat df = new DecimalFormat("0.0");
			    double rightContent = Double.parseDouble(String.valueOf(value));
				Double result = rightContent/unit;
				return df.format(result);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return "0.0";
	}

	/**
	 * 保存到网络
	 */
	protected void saveDistributionManInfosToNet() {
		mLoadingDialog = AndroidUtils.showLoading(DistributionManActivity.this, mLoadingDialog);
		
		// The request is filled from the views before the call, so edits made while it is in
		// flight are not sent.
		Req44002 distributionManProvider = distributionManProvider();
		//创建url
		String setDistributionManInfosToNetUrl = PublicUrls.UrlBean.getItem("44002").url;
		//进行网络连接
		VolleyUtil.getInstance(DistributionManActivity.this).doGsonObjRequestPost(setDistributionManInfosToNetUrl,
				distributionManProvider, AboutYaoDianBaseModel.class, new IVolleyListener<AboutYaoDianBaseModel>() {
					@Override
					public void onResponse(AboutYaoDianBaseModel response) {
						AndroidUtils.dismissLoading(mLoadingDialog);
						// On code "0" the screen closes after the toast; any other code keeps it
						// open so the user can try again.
						if ("0".equals(response.getCode())) {
							ToastUtils.showToast(getContext(), "保存成功");
							finish();
						} else {
							ToastUtils.showToast(getContext(), response.getMessage());
						}

					}

					@Override
					public void onErrorResponse(VolleyError error) {
						AndroidUtils.dismissLoading(mLoadingDialog);
						showToast("保存失败");
					}

				});
	
	}
	
	/**
	 * Reads the text at position from the top view when isTop is true, else from the bottom view;
	 * the view must be of that type or the cast fails.
	 */
	private Integer transformInteger(View view, int position, int unit, boolean isTop){
		try {
			String str = null;
			if(isTop){
				str = ((DeliverChooseTopView)view).getRightContentByPosition(position);
			}else {
				str = ((DeliverChooseBottomView)view).getRightContentByPosition(position);
			}
			// Multiplied exactly, so "4.1" gives 4100 and not 4099.
			String string = new BigDecimal(str).multiply(new BigDecimal(unit)).toPlainString();
			// The product keeps the input's scale, e.g. "2.5" times 1000 gives "2500.0", so the
			// fraction is cut off at the dot and 2500 is parsed.
			if(string.contains(".")){
				return Integer.parseInt(string.split("\\.")[0]);
			}else {
				return Integer.parseInt(string);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Text that is not a number ends here, so the distance is sent as null.
		return null;
	}
	
	/**
	 * 向服务器传递的参数
	 * @return
	 */
	private Req44002 distributionManProvider() {
		
		Req44002 req44002 = new Req44002();
		boolean topCheckBoxChooseed = deliver_choose_top.isTopCheckBoxChooseed();
		if(topCheckBoxChooseed){
			req44002.setSupportDistribution(1);
			try {
				req44002.setDistributionAmount(deliver_choose_top.getRightContentByPosition(0));
				req44002.setDistributionCost(deliver_choose_top.getRightContentByPosition(1));
				req44002.setDistributionDistance(transformInteger(deliver_choose_top, 2, 1000, true));
				boolean button1Choosed = deliver_choose_top.isButton1Choosed();
				// Online payment rules out the health card, so it is sent as 0 whatever the box
				// shows; offline payment sends the box's state.
				if(button1Choosed){
					req44002.setDistributionPayOnline(1);
					req44002.setDistributionPayOffline(0);
					req44002.setDistributionHealthCard(0);
				}else{
					req44002.setDistributionPayOnline(0);
					req44002.setDistributionPayOffline(1);
					if( deliver_choose_top.isHealthCardCheckBoxChooseed()){
						req44002.setDistributionHealthCard(1);
					}else{
						req44002.setDistributionHealthCard(0);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}else{
			// With own delivery off, offline payment is still sent as 1 along with the health-card
			// box.
			req44002.setSupportDistribution(0);
			req44002.setDistributionPayOffline(1);
			if(deliver_choose_top.isHealthCardCheckBoxChooseed()){
				req44002.setDistributionHealthCard(1);
			}else{
				req44002.setDistributionHealthCard(0);
			}
		}
		boolean bottomCheckBoxChooseed = deliver_choose_bottom.isBottomCheckBoxChooseed();
		if(bottomCheckBoxChooseed){
			req44002.setSupportExpress(1);
			// Express payment follows button 2 in the bottom view; cost and threshold are sent as
			// typed.
			if(deliver_choose_bottom.isButton2Choosed()){
				req44002.setExpressPayOnline(1);
				req44002.setExpressPayOffline(0);
			}else{
				req44002.setExpressPayOnline(0);
				req44002.setExpressPayOffline(1);
			}
			req44002.setExpressCost(deliver_choose_bottom.getRightContentByPosition(4));
			req44002.setExpressFreeThreshold(deliver_choose_bottom.getRightContentByPosition(5));
		}else{
			// With express off only the flag is set; the other express fields keep whatever the
			// new Req44002 holds.
			req44002.setSupportExpress(0);
		}
		return req44002;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1000:
			// Result 1001 with radius_back is what DistributionRangeActivity returns from its back
			// button.
			if(resultCode == 1001){
				String radius_back = data.getStringExtra("radius_back");
				if(!TextUtils.isEmpty(radius_back)){
					deliver_choose_top.setRightContentByPosition(radius_back, 2);
				}else{
					// An empty or missing radius shows "0.0" rather than leaving the old distance
					// in place.
					deliver_choose_top.setRightContentByPosition("0.0", 2);
				}
			}
			break;
		default:
			break;
		}
	}
	
}
