/*
 * Shows scanned orders in two pages, unfinished and finished, with a TabHost strip above a
 * LazyViewPager. Each tab indicator holds a normal layout and a selected layout, kept per tab in
 * tabViews, and the two are crossfaded by alpha rather than swapped. Tab changes and page
 * selections both go through setTabSelectedState, which sets the alphas and moves the TabHost and
 * the pager to the same index. Page scrolling blends the alphas in between. initTabs must run
 * before setTabSelectedState, because it fills tabViews, and fm must be set before createFragments
 * reads it.
 */
package com.lanvafen.ydt.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.fragment.FragmentModel;
import com.lanvafen.ydt.fragment.ScanCompleteOrderFragment;
import com.lanvafen.ydt.fragment.ScanNoOrderFragment;
import com.lanvafen.ydt.fragment.adapter.FragmentAdapter;
import com.lanvafen.ydt.zixun.views.LazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanOrderActivity extends AbsBaseActivity {

    /**
     * Index of the last selected page, written only in onPageSelected. Being static, it is shared
     * by every instance.
     */
    public static int TAB_CUR = 0;
    public TabHost  tabHost;

    private FragmentManager fm;
    private LazyViewPager mPager;
    /**
     * Holds one map per tab in creation order, keyed "normal" and "selected", so the list index
     * equals the tab index.
     */
    private List<Map<String,View>> tabViews = new ArrayList<>();
    private FragmentAdapter mAdapter;


    TextView main_tab_TV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.scanorder);
        setNavigationBarTitleText("扫描订单");

        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Builds the tabs and fills tabViews, which setTabSelectedState reads at the end of this
        // method.
        initTabs();
        // 实例化FragmentManager
        fm = getSupportFragmentManager();
        // 初始化adapter
        mAdapter = new FragmentAdapter(createFragments(), fm);
        mPager = (LazyViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(pageChangeListaner);
        tabHost.setCurrentTab(0);
        // Applies the selected-state alphas for tab 0; until now every indicator shows its normal
        // layout, as createTab left it.
        setTabSelectedState(0, mAdapter.getCount());
    }

    public void initTabs() {
        mPager = (LazyViewPager) findViewById(R.id.pager);
        tabHost = (TabHost) findViewById(R.id.order_tabhost);
        tabHost.setup();
        tabHost.addTab(tabHost
                .newTabSpec("0")
                .setIndicator(createTab("未完成订单", 0, gettabIndicator(0)))
                .setContent(android.R.id.tabcontent));
        tabHost.addTab(tabHost
                .newTabSpec("1")
                .setIndicator(createTab("已完成订单", 1, gettabIndicator(1)))
                .setContent(android.R.id.tabcontent));
        // The change listener is attached after this call, so this first selection does not run
        // setTabSelectedState.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The tab specs use their index as the tag, "0" and "1", so the tag parses
                // straight to the page index.
                int index = Integer.parseInt(tabId);
                setTabSelectedState(index, 2);
                // The TabHost's own content area is hidden, and the pager shows the pages instead.
                tabHost.getTabContentView().setVisibility(View.GONE);
            }
        });
    }

    /**
     * Tab 0 inflates tabwidget_layout_n, and any other index inflates tabwidget_layout_h.
     */
    private View gettabIndicator(int mark) {
        View tabIndicator = null;
        if (mark == 0) {
            tabIndicator = LayoutInflater.from(this).inflate(
                    R.layout.tabwidget_layout_n, null);
        } else {
            tabIndicator = LayoutInflater.from(this).inflate(
                    R.layout.tabwidget_layout_h, null);
        }
        return tabIndicator;
    }

    private View createTab(String tabLabelText, int tabIndex, View tabIndicator) {
        TextView normalTV = (TextView) tabIndicator.findViewById(R.id.normalTV);
        TextView selectedTV = (TextView) tabIndicator.findViewById(R.id.selectedTV);
        ImageView normalImageView = (ImageView) tabIndicator.findViewById(R.id.normalImage);
        ImageView selectedImageView = (ImageView) tabIndicator.findViewById(R.id.selectedImage);

        normalTV.setText(tabLabelText);
        selectedTV.setText(tabLabelText);

        // Both cases set the same colours: a clear background on the normal image and the common
        // text colour behind the selected one.
        switch (tabIndex) {
            case 0:
                normalImageView.setBackgroundColor(Color.TRANSPARENT);
                selectedImageView.setBackgroundColor(getResources().getColor(R.color.common_text_color));
                break;
            case 1:
                normalImageView.setBackgroundColor(Color.TRANSPARENT);
                selectedImageView.setBackgroundColor(getResources().getColor(R.color.common_text_color));
                break;
        }

        View normalLayout = tabIndicator.findViewById(R.id.normalLayout);
        View selectedLayout = tabIndicator.findViewById(R.id.selectedLayout);



        // A new indicator starts unselected, with the normal layout fully visible and the selected
        // layout invisible.
        setTabViewAlpha(normalLayout, 1.0f);
        setTabViewAlpha(selectedLayout, 0.0f);

        Map<String,View> map = new HashMap<>();
        map.put("normal",normalLayout);
        map.put("selected",selectedLayout);
        // Appending here ties the order of tabViews to the order of createTab calls, so tab 0 must
        // be created first.
        tabViews.add(map);

        return tabIndicator;
    }

    /**
     * Fragments already held by the FragmentManager are reused for the tab of their type; the
     * missing ones are created.
     */
    private List<FragmentModel> createFragments() {
        List<FragmentModel> lst = new ArrayList<>();
        // If several fragments of one type are held, the last one found in this list is used.
        List<Fragment> fragments = fm.getFragments(); // 获取已加载的Fragment
        // 第一次运行应用时fragments为null, 之后activity跳转后fragments将会有值.
        Fragment noOrder = null, completeOrder = null;
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ScanNoOrderFragment) {
                    noOrder = fragment;
                } else if (fragment instanceof ScanCompleteOrderFragment) {
                    completeOrder = fragment;
                }
            }
        }
        // This list order sets the page order and must match the tab tags "0" and "1".
        lst.add(new FragmentModel("未完成订单",
                noOrder != null ? noOrder : ScanNoOrderFragment.newInstance()));
        lst.add(new FragmentModel("已完成订单",
                completeOrder != null ? completeOrder : ScanCompleteOrderFragment.newInstance()));
        return lst;
    }

    private void setTabSelectedState(int index, int tabCount) {
        // tabCount must not exceed the two entries in tabViews.
        for (int i = 0; i < tabCount; i++) {
            if (i == index) {
                setTabViewAlpha(tabViews.get(i).get("normal"), 0f);
                setTabViewAlpha(tabViews.get(i).get("selected"), 1.0f);
            } else {
                setTabViewAlpha(tabViews.get(i).get("normal"), 1.0f);
                setTabViewAlpha(tabViews.get(i).get("selected"), 0f);
            }
        }

        // Setting both keeps the tab strip and the pager on the same index, whichever one the
        // change came from. Passing false switches the page without a smooth scroll.
        tabHost.setCurrentTab(index);
        mPager.setCurrentItem(index,false);
    }

    public void setTabViewAlpha(View view, float alpha) {
        //透明度动画
        if (Build.VERSION.SDK_INT >= 11) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation mainInAnimation = new AlphaAnimation(alpha, alpha);
            mainInAnimation.setDuration(0);
            mainInAnimation.setFillAfter(true);
            view.startAnimation(mainInAnimation);
        }
    }


    LazyViewPager.OnPageChangeListener pageChangeListaner = new LazyViewPager.OnPageChangeListener() {

        /**
         * This method will be invoked when a new page becomes selected.
         *
         * @param pos Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int pos) {
            TAB_CUR = pos;
            setTabSelectedState(pos, 2);
        }

        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         *
         * @param position             Position index of the first page currently being displayed.
         *                             Page position+1 will be visible if positionOffset is nonzero.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // At offset 0 the current tab shows its selected layout, and as the offset nears 1 its
            // normal layout fades in. At 0.25, tab 0 has normal 0.25 and selected 0.75, while tab
            // 1 has normal 0.75 and selected 0.25.
            setTabViewAlpha(tabViews.get(position).get("normal"), positionOffset);
            setTabViewAlpha(tabViews.get(position).get("selected"), 1 - positionOffset);

            // Only page 0 has a following tab, because tabViews holds two entries.
            if (position < 1) {
                setTabViewAlpha(tabViews.get(position + 1).get("normal"), 1 - positionOffset);
                setTabViewAlpha(tabViews.get(position + 1).get("selected"), positionOffset);
            }
        }

        /**
         * Called when the scroll state changes.
         *
         * @param state The new scroll state.
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };



}
