/*
 * Builds a screen with a bottom row of radio buttons and a TabHost whose tabs each run a separate
 * activity inside this ActivityGroup. On creation it looks up the button group and five badge
 * views, lets the subclass fill mMenuItemList, then labels and shows one button per item and adds
 * one tab per item. Each item's tag links the two halves: a button click switches the TabHost to
 * the tab carrying the same tag. The list must be filled before showMenu and setupIntent run,
 * since both walk it by index.
 */
package com.lanvafen.ydt.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.sysbeans.MenuDataItemVO;
import com.lanvafen.ydt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class AbsBottomMenuTabFragmentActivity extends ActivityGroup {
    private static final String TAB_TAG_HOME = "TAB_TAG_HOME";
    private static final String TAB_TAG_MESSAGE = "TAB_TAG_MESSAGE";
    private static final String TAB_TAG_SETTING = "TAB_TAG_Setting";
    private static final String TAB_TAG_SMS = "TAB_TAG_SMS";

    private TabHost mTabHost;
    /**
     * 首页数据
     */
    private Intent mHomeIntent;
    /**
     * 消息数据
     */
    private Intent mMessageIntent;
    /**
     * SMS
     */
    private Intent mSMSIntent;
    /**
     * 更多数据
     */
    private Intent mMoreIntent;
    /**
     * fragment列表
     */
    private List<FragmentActivity> fragmentList;
    private FragmentManager fragmentManager;


    /**
     * Filled by the subclass in onCreateMenuData; an item's position picks its button, its badge
     * view and its place in the tab order.
     */
    protected List<MenuDataItemVO> mMenuItemList = new ArrayList<MenuDataItemVO>();

    // 主页底部菜单
    protected RadioGroup mMenuContainer; // 主页底部菜单容器
    protected LinearLayout tv_msgTip1, tv_msgTip2, tv_msgTip3, tv_msgTip4, tv_msgTip5;
    protected int[] mMenuIcons;
    protected String[] mMenuTexts; // 菜单文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_tab_bottom);
        // The view lookups and the subclass's menu data must both exist before showMenu walks the
        // list, so these three calls keep this order.
        initBottomMenuView();
        initMenuData();
        showMenu();
        try {
            initFragmentList();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The TabHost is set up after the click listeners are attached; they read mTabHost only
        // when tapped, by which time it is assigned.
        setupIntent();
    }


    /**
     * 初始化菜单数据
     */
    private void initMenuData() {
        onCreateMenuData();
    }

    private void initFragmentList() throws Exception {
    }

    /**
     * 初始化TabHost
     */
    @SuppressWarnings("deprecation")
    private void setupIntent() {
        mTabHost = (TabHost) findViewById(R.id.tabhost);
        // Passing the local activity manager lets a tab take an Intent as its content, so each tab
        // starts the item's activity class.
        mTabHost.setup(this.getLocalActivityManager());
        int i = 0;
        for (final MenuDataItemVO item : mMenuItemList) {
            // The tag serves both as the tab's indicator text and as the key that setTabOnChecked
            // looks the tab up by.
            mTabHost.addTab(buildTabSpec(item.getTag(),
                    new Intent(this, item.getActivityClass())));
            i++;
        }

    }

    /**
     * 设置TabHost
     */
    private TabHost.TabSpec buildTabSpec(String tag, Intent content) {
        return mTabHost.newTabSpec(tag).setIndicator(tag)
                .setContent(content);
    }

    /**
     * 显示
     */
    private void showMenu() {
        for (int i = 0; i < mMenuItemList.size(); i++) {
            final MenuDataItemVO item = mMenuItemList.get(i);
            // Item i takes the i-th child of the group, so the list may hold no more items than
            // the group has buttons, and at most five for the badge list.
            RadioButton menu = (RadioButton) mMenuContainer.getChildAt(i);
            menu.setVisibility(View.VISIBLE);
            // Text and icon are applied only together; if either is missing the button keeps what
            // the layout gave it.
            if (!StringUtils.isEmptyOrNull(item.getText())
                    && item.getIconDrawable() != null) {
                menu.setText(item.getText());
                menu.setCompoundDrawablesWithIntrinsicBounds(null, item.getIconDrawable(), null, null);
            }

            if (item.getMsgTipBgDrawable() != null) {
                mMsgTipViews.get(i).setVisibility(View.VISIBLE);
                LinearLayout linearLayout = (LinearLayout) mMsgTipViews.get(i);
                TextView tv_num = (TextView) linearLayout.getChildAt(0);
                // A count of 3 shows "3"; a count of 0 hides the number but leaves the badge
                // itself visible.
                if (item.getMsgNum() > 0) {
                    tv_num.setText(item.getMsgNum() + "");
                } else {
                    tv_num.setVisibility(View.GONE);
                }

            } else {
                mMsgTipViews.get(i).setVisibility(View.GONE);
            }

            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabOnChecked(item.getTag());
                }
            });

        }
    }

    /**
     * Badge views in button order, so index i matches the i-th menu button.
     */
    List<View> mMsgTipViews;

    /**
     * 初始化底部导航菜单
     */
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

    private void setTabOnChecked(String tab_tag) {
        mTabHost.setCurrentTabByTag(tab_tag);
    }

    /**
     * Must fill mMenuItemList; it is called once from onCreate, before any button or tab is built.
     */
    protected abstract void onCreateMenuData();
}
