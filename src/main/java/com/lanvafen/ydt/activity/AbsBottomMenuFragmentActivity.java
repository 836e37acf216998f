/*
 * Builds a screen with a bottom RadioGroup menu that swaps fragments into one content frame.
 * onCreate runs in a fixed order: find the tab and badge views, let the subclass fill mMenuTexts
 * and mMenuItemList, bind each item to its tab, then take the subclass's fragments and show the
 * first. Tab i and fragment i share one index, which switchFragment uses both to look up the
 * fragment and to tag it.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.sysbeans.MenuDataItemVO;
import com.lanvafen.ydt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单栏view由RadioButton组件构成
 */
public abstract class AbsBottomMenuFragmentActivity extends FragmentActivity {
	protected RadioGroup mMenuContainer;
	protected LinearLayout tv_msgTip1, tv_msgTip2, tv_msgTip3, tv_msgTip4, tv_msgTip5;
	/**
	 * Badge containers for up to five tabs, in tab order. An item at index five or higher fails
	 * when showMenu looks up its badge.
	 */
	List<View> mMsgTipViews;

	protected String[] mMenuTexts;

	protected int[] mMenuIcons;

	protected List<MenuDataItemVO> mMenuItemList = new ArrayList<MenuDataItemVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu_bottom);

		fragmentManager = getSupportFragmentManager();
		initBottomMenuView();
		initMenuData();
		showMenu();
		// A fragment count that differs from mMenuTexts.length, or mMenuTexts still null, throws
		// here. The catch only prints the error, so no fragment is shown.
		try {
			initFragmentList();
			switchFragment(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initMenuData() {

		onCreateMenuData();


	}

	protected abstract void onCreateMenuData();

	private FragmentManager fragmentManager;

	private List<Fragment> fragmentList;

	private void initFragmentList() throws Exception {
		fragmentList = onCreateFragmentList();
		// Example: three menu texts with two fragments throws IllegalArgumentException.
		if (fragmentList.size() != mMenuTexts.length) {
			throw new IllegalArgumentException("setFragmentList error!");
		}
	}

	protected abstract List<Fragment> onCreateFragmentList();

	private void showMenu() {
		MenuDataItemVO item;
		for (int i = 0; i < mMenuItemList.size(); i++) {
			item = mMenuItemList.get(i);
			RadioButton menu = (RadioButton) mMenuContainer.getChildAt(i);
			menu.setVisibility(View.VISIBLE);
			// Text and icon are applied only when both are present; otherwise the tab keeps what
			// the layout gave it.
			if (!StringUtils.isEmptyOrNull(item.getText()) && item.getIconDrawable() != null) {
				menu.setText(item.getText());
				menu.setCompoundDrawablesWithIntrinsicBounds(null, item.getIconDrawable(), null, null);
			}
			// 消息提示角标
			if (item.getMsgTipBgDrawable() != null) {
				mMsgTipViews.get(i).setVisibility(View.VISIBLE);
				LinearLayout linearLayout = (LinearLayout) mMsgTipViews.get(i);
				TextView tv_num = (TextView) linearLayout.getChildAt(0);

				// A count of 3 shows "3". A count of 0 keeps the badge background but hides the
				// number.
				if (item.getMsgNum() > 0) {
					tv_num.setText(item.getMsgNum() + "");
				} else {
					tv_num.setVisibility(View.GONE);
				}
			} else {
				mMsgTipViews.get(i).setVisibility(View.GONE);
			}
			// Copied to a final local so each listener captures its own index.
			final int positon = i;
			menu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					switchFragment(positon);
				}
			});
		}
	}

	private void initBottomMenuView() {
		mMenuContainer = (RadioGroup) findViewById(R.id.tabs);
		tv_msgTip1 = (LinearLayout) findViewById(R.id.tv_msg1);
		tv_msgTip2 = (LinearLayout) findViewById(R.id.tv_msg2);
		tv_msgTip3 = (LinearLayout) findViewById(R.id.tv_msg3);
		tv_msgTip4 = (LinearLayout) findViewById(R.id.tv_msg4);
		tv_msgTip5 = (LinearLayout) findViewById(R.id.tv_msg5);
		mMsgTipViews = new ArrayList<View>();
		mMsgTipViews.add(tv_msgTip1);
		mMsgTipViews.add(tv_msgTip2);
		mMsgTipViews.add(tv_msgTip3);
		mMsgTipViews.add(tv_msgTip4);
		mMsgTipViews.add(tv_msgTip5);
	}

	/**
	 * 底部菜单页面切换
	 */
	public void switchFragment(int position) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace drops the fragment already in frame_content, so the previous tab's fragment is
		// removed rather than hidden. The tag is the position as text, such as "2".
		fragmentTransaction.replace(R.id.frame_content, fragmentList.get(position), "" + position);
		fragmentTransaction.commit();
	}
}
