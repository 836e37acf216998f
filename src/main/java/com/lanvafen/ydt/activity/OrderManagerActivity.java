/*
 * Hosts three order-list pages in a LazyViewPager with a TabHost above it, and keeps the two in
 * step: tapping a tab moves the pager, and swiping the pager selects the tabs and cross-fades
 * them. initTabs builds the tab indicators and records each tab's normal and selected layouts in
 * tabViews by index. setTabSelectedState and the scroll listener later use those layouts to set
 * alphas. createFragments reuses pages the fragment manager kept and creates only the missing
 * ones. Back must be pressed twice within two seconds to leave the app.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.fragment.CompleteFragment;
import com.lanvafen.ydt.fragment.DeliveryFragment;
import com.lanvafen.ydt.fragment.FragmentModel;
import com.lanvafen.ydt.fragment.WaitFragment;
import com.lanvafen.ydt.fragment.adapter.FragmentAdapter;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.zixun.views.LazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManagerActivity extends AbsBaseActivity {

	private FragmentManager fm;
	private LazyViewPager mPager;
	private WaitFragment waitFragment;
	public TabHost tabHost;// 声明一个Tab的主机tabhost
	TextView main_tab_TV;

	/**
	 * Index of the last page the pager selected; it is static, so every instance shares it and it
	 * outlives this activity.
	 */
	public static int TAB_CUR = 0;
	
	
	private FragmentAdapter mAdapter;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.ordermanager);
		setSwipeBackEnable(false);
		setNavigationBarTitleText(R.string.ordermanager);
		setNavigationBarRightText(R.string.scanorder, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it_so = new Intent(OrderManagerActivity.this,
						ScanOrderActivity.class);
				startActivity(it_so);
			}
		});
		
		
		
        // A fresh WaitFragment is made first. createFragments swaps it for a kept one if the
        // fragment manager still holds one, and onActivityResult forwards to whichever is kept.
        waitFragment = new WaitFragment();
        initTabs();
        // fm must be set before createFragments runs, because that method reads fm.getFragments().
        fm = getSupportFragmentManager();
        mAdapter = new FragmentAdapter(createFragments(), fm);
        mPager = (LazyViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(pageChangeListaner);
        tabHost.setCurrentTab(0);
        // tabViews is filled by initTabs, so this call must follow it; the adapter's page count
        // (3) must not exceed the number of tabs created.
        setTabSelectedState(0, mAdapter.getCount());

	}
	
	public void initTabs(){
		mPager = (LazyViewPager) this.findViewById(R.id.pager);
		tabHost = (TabHost) findViewById(R.id.order_tabhost);
        tabHost.setup();
        
        
        // The tab ids "0", "1" and "2" double as indexes: onTabChanged parses them back into the
        // position used for tabViews and the pager.
        tabHost.addTab(tabHost.newTabSpec("0").
		                setIndicator(createTab("待发货", 0, gettabIndicator(0))).setContent(android.R.id.tabcontent));
        tabHost.addTab(tabHost.newTabSpec("1").
		                setIndicator(createTab("配送中", 1, gettabIndicator(1))).setContent(android.R.id.tabcontent));
        
        tabHost.addTab(tabHost.newTabSpec("2").
		                setIndicator(createTab("已完成", 2, gettabIndicator(2))).setContent(android.R.id.tabcontent));
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				int index = Integer.parseInt(tabId);
				setTabSelectedState(index,mAdapter.getCount());
				// The pager shows the page content, so the TabHost's own content area is hidden on
				// every change.
				tabHost.getTabContentView().setVisibility(View.GONE);
			}
		});
        
	}
	
	/**
	 * Time of the last back press that only showed the exit hint; 0 until the first press.
	 */
	private long exitTime = 0;
	
	/**
	 * Makes tab index fully selected and every other tab fully normal, then moves the TabHost and
	 * the pager to it without a pager animation. tabViews must hold at least tabCount entries.
	 */
	private void setTabSelectedState(int index, int tabCount) {
		for (int i = 0; i < tabCount; i++) {
			if (i == index) {
				setTabViewAlpha(tabViews.get(i).get("normal"), 0.0f);
				setTabViewAlpha(tabViews.get(i).get("selected"), 1.0f);
			} else {
				setTabViewAlpha(tabViews.get(i).get("normal"), 1.0f);
				setTabViewAlpha(tabViews.get(i).get("selected"), 0.0f);
			}
		}
		tabHost.setCurrentTab(index);
		mPager.setCurrentItem(index, false);
	}

	/**
	 * From API 11 the view's alpha is set directly. Below that, a zero-length AlphaAnimation with
	 * fillAfter keeps the view drawn at that alpha.
	 */
	public void setTabViewAlpha(View view, float alpha) {
		if (Build.VERSION.SDK_INT >= 11) {
			view.setAlpha(alpha);
		} else {
			AlphaAnimation mainInAnimation = new AlphaAnimation(alpha, alpha);
			mainInAnimation.setDuration(0);
			mainInAnimation.setFillAfter(true);
			view.startAnimation(mainInAnimation);
		}
	}
	
	/**
	 * Tab 0 uses the _n layout and every other tab uses the _h layout; each call inflates a new
	 * view, so no two tabs share one.
	 */
	private View gettabIndicator(int mark) {
		View tabIndicator;
		if (mark == 0) {
			tabIndicator = LayoutInflater.from(this)
					.inflate(R.layout.tabwidget_layout_n, null);
		} else {
			tabIndicator = LayoutInflater.from(this)
					.inflate(R.layout.tabwidget_layout_h, null);
		}
		return tabIndicator;
	}

	/**
	 * Entry i holds the "normal" and "selected" layouts of tab i, in the order createTab is
	 * called.
	 */
	private List<Map<String, View>> tabViews = new ArrayList<Map<String, View>>();

	/**
	 * Both labels get the same text, and only the selected image gets a colour. Each tab starts in
	 * its normal look, and its layouts are then appended to tabViews.
	 */
	private View createTab(String tabLabelText, int tabIndex,
			View tabIndicator) {

		TextView normalTV = (TextView) tabIndicator
				.findViewById(R.id.normalTV);
		TextView selectedTV = (TextView) tabIndicator
				.findViewById(R.id.selectedTV);
		ImageView normalImageView = (ImageView) tabIndicator
				.findViewById(R.id.normalImage);
		ImageView selectedImageView = (ImageView) tabIndicator
				.findViewById(R.id.selectedImage);

		normalTV.setText(tabLabelText);
		selectedTV.setText(tabLabelText);

		normalImageView.setBackgroundColor(Color.TRANSPARENT);
		selectedImageView.setBackgroundColor(getResources().getColor(
				R.color.common_text_color));

		
		View normalLayout = tabIndicator.findViewById(R.id.normalLayout);
		View selectedLayout = tabIndicator
				.findViewById(R.id.selectedLayout);

		setTabViewAlpha(normalLayout, 1.0f);
		setTabViewAlpha(selectedLayout, 0.0f);

		Map<String, View> map = new HashMap<String, View>();
		map.put("normal", normalLayout);
		map.put("selected", selectedLayout);
		tabViews.add(map);

		return tabIndicator;
	}

	LazyViewPager.OnPageChangeListener pageChangeListaner = new LazyViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pos) {
			TAB_CUR = pos;
			setTabSelectedState(pos,mAdapter.getCount());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Cross-fades the current tab and the next one during a swipe. For example, from page
			// 0 with positionOffset 0.25, tab 0 gets normal 0.25 and selected 0.75, and tab 1 gets
			// normal 0.75 and selected 0.25.
			setTabViewAlpha(tabViews.get(position).get("normal"),
					positionOffset);
			setTabViewAlpha(tabViews.get(position).get("selected"),
					1 - positionOffset);
			// Tab 2 is the last tab, so from there no next tab exists to fade.
			if (position < 2) {
				setTabViewAlpha(tabViews.get(position + 1).get("normal"),
						1 - positionOffset);
				setTabViewAlpha(tabViews.get(position + 1).get("selected"),
						positionOffset);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};
	
	private List<FragmentModel> createFragments(){
		List<FragmentModel> lst = new ArrayList<FragmentModel>();
		// After the activity is recreated, the fragment manager may still hold some of the earlier
		// pages. Each is reused for the tab of its type, and only the missing pages are created.
		List<Fragment> fragments = fm.getFragments();
		Fragment delivery = null, complete = null;
		// The list can be null or empty on a first start; then the last two pages are created new
		// and the WaitFragment from onCreate is used.
		if(fragments!=null && fragments.size()>0){
			for (Fragment fragment : fragments) {
				if (fragment instanceof WaitFragment) {
					waitFragment = (WaitFragment) fragment;
				} else if (fragment instanceof DeliveryFragment) {
					delivery = fragment;
				} else if (fragment instanceof CompleteFragment) {
					complete = fragment;
				}
			}
		}
		lst.add(new FragmentModel("待发货", waitFragment));
		lst.add(new FragmentModel("配送中", delivery != null ? delivery : DeliveryFragment.newInstance()));
		lst.add(new FragmentModel("已完成", complete != null ? complete : CompleteFragment.newInstance()));
		return lst;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go on to the waiting page only.
		waitFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			
				// Because exitTime starts at 0, a first press always shows the hint. A second
				// press 1500 ms later exits, while one 2500 ms later shows the hint again and
				// restarts the two-second window.
				if ((System.currentTimeMillis() - exitTime) > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
					ToastUtils.showToast(
							OrderManagerActivity.this,
							R.string.app_exit_hint);
					exitTime = System.currentTimeMillis();// 更新exitTime
				} else {
					// 用户退出处理
					finish();
					AppApplication.getInstance().exitApp();
				}
			
			// Back is consumed in both branches, so the default back handling never runs here.
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}

}
