/*
 * Hosts product management as three tabs, for all, listed and delisted goods. The pages are shown
 * by a LazyViewPager, and a TabHost serves only as the tab strip. Each tab indicator has a normal
 * layer and a selected layer; createTab records them in tabViews by index, and setTabSelectedState
 * and the page-scroll listener cross-fade them by alpha. Tab clicks and page swipes both end in
 * setTabSelectedState, which moves both widgets to the same index. The navigation-bar buttons open
 * the add-product and search screens for a result, and onActivityResult hands every result to all
 * three fragments.
 */
package com.lanvafen.ydt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.lanvafen.ydt.fragment.AllGoodsFragment;
import com.lanvafen.ydt.fragment.DownGoodsFragment;
import com.lanvafen.ydt.fragment.FragmentModel;
import com.lanvafen.ydt.fragment.UpGoodsFragment;
import com.lanvafen.ydt.fragment.adapter.FragmentAdapter;
import com.lanvafen.ydt.zixun.views.LazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 药品管理
 */
public class StoreManagerActivity extends AbsBaseActivity{
    /**
     * These indices are shared by the tab tags "0" to "2", the pager pages and the adapter items,
     * so all three must keep the same order.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_UP = 1;
    public static final int TAB_DOWN = 2;
    /**
     * TAB_CUR is static, so it is shared by every instance of this activity. Only onPageSelected
     * updates it.
     */
    public static int TAB_CUR = TAB_ALL;
    private LazyViewPager mPager;
    private FragmentManager fm;
    private FragmentAdapter mAdapter;

    TextView main_tab_TV;

    public TabHost tabHost;
    /**
     * Holds one map per tab, in the order the tabs were created, with the keys "normal" and
     * "selected". createTab appends to it, so entry i belongs to tab i only if the tabs are
     * created in order 0, 1, 2.
     */
    private List<Map<String, View>> tabViews = new ArrayList<Map<String, View>>();
    public int whatTab;

    /**
     * 获取全部商品
     */
    public  AllGoodsFragment getAllGoodsFragment(){
        // These getters cast adapter items by position, which relies on the order used in
        // createFragments.
        return (AllGoodsFragment)mAdapter.getItem(TAB_ALL);
    }
    public  UpGoodsFragment getUpGoodsFragment(){
        return (UpGoodsFragment)mAdapter.getItem(TAB_UP);
    }
    public DownGoodsFragment getDownGoodsFragment(){
        return (DownGoodsFragment)mAdapter.getItem(TAB_DOWN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.acitvity_store_manager);
        setNavigationBarRightText(R.string.add_goods, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreManagerActivity.this, AddProductActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        setNavigationBarBack(R.drawable.arrow_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToFinishActivity();
            }
        });
        setNavigationBarView(R.layout.search_item, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(StoreManagerActivity.this, SearchDrugsActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        initTabs();

        // fm must be assigned before createFragments runs, because that method reads
        // fm.getFragments().
        fm = getSupportFragmentManager();
        mAdapter = new FragmentAdapter(createFragments(), fm);

        mPager = (LazyViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(pageChangeListaner);

        // The first tab is selected after every creation, including a re-creation, whatever page
        // was showing before.
        setTabSelectedState(0, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Both launched screens use request code 0, and every result is passed to all three
        // fragments, so each fragment decides for itself whether to react.
        getAllGoodsFragment().onActivityResult(requestCode,resultCode,data);
        getUpGoodsFragment().onActivityResult(requestCode,resultCode,data);
        getDownGoodsFragment().onActivityResult(requestCode,resultCode,data);
    }

    public void initTabs() {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("0").setIndicator(createTab(getString(R.string.all_goods), 0, gettabIndicator(0))).setContent(android.R.id.tabcontent));
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator(createTab(getString(R.string.up_goods), 1, gettabIndicator(1))).setContent(android.R.id.tabcontent));
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator(createTab(getString(R.string.down_goods), 2, gettabIndicator(2))).setContent(android.R.id.tabcontent));


        // The listener is attached only after all three tabs are added. It calls
        // setTabSelectedState, which touches mPager, and mPager is assigned later in onCreate.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {

                // Tab tags are "0", "1" and "2", so parsing a tag yields its index.
                int index = Integer.parseInt(tabId);
                setTabSelectedState(index, 3);

                // 页面由 ViewPager 显示，隐藏 tabcontent
                tabHost.getTabContentView().setVisibility(View.GONE);
            }
        });
    }

    LazyViewPager.OnPageChangeListener pageChangeListaner = new LazyViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int pos) {
            TAB_CUR = pos;
            setTabSelectedState(pos, 3);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Cross-fades the current tab and its right-hand neighbour by the scroll offset. For
            // example, at position 0 with an offset of 0.25, tab 0 shows normal at 0.25 and
            // selected at 0.75, while tab 1 shows normal at 0.75 and selected at 0.25.
            setTabViewAlpha(tabViews.get(position).get("normal"), positionOffset);
            setTabViewAlpha(tabViews.get(position).get("selected"), 1f - positionOffset);
            // The last tab (2) has no right-hand neighbour, and reading tabViews.get(3) would be
            // out of bounds.
            if (position < 2) {
                setTabViewAlpha(tabViews.get(position + 1).get("normal"), 1f - positionOffset);
                setTabViewAlpha(tabViews.get(position + 1).get("selected"), positionOffset);
            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Every caller passes a tabCount of 3, matching the size of tabViews. The chosen tab shows
     * only its selected layer and all others show only their normal layer; then both the TabHost
     * and the pager jump to that index without a smooth scroll.
     */
    private void setTabSelectedState(int index, int tabCount) {
        for (int i = 0; i < tabCount; i++) {
            if (i == index) {
                setTabViewAlpha(tabViews.get(i).get("normal"), 0);
                setTabViewAlpha(tabViews.get(i).get("selected"), 1);
            } else {
                setTabViewAlpha(tabViews.get(i).get("normal"), 1);
                setTabViewAlpha(tabViews.get(i).get("selected"), 0);
            }
        }
        tabHost.setCurrentTab(index);
        mPager.setCurrentItem(index, false);
    }

    private View gettabIndicator(int mark) {
        View tabIndicator;
        // Tab 0 inflates tabwidget_layout_n and every other tab inflates tabwidget_layout_h.
        if (mark == 0) {
            tabIndicator = LayoutInflater.from(this).inflate(R.layout.tabwidget_layout_n, null);

        } else {
            tabIndicator = LayoutInflater.from(this).inflate(R.layout.tabwidget_layout_h, null);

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
        // Only the selected state shows a coloured bar.
        normalImageView.setBackgroundColor(Color.TRANSPARENT);
        selectedImageView.setBackgroundColor(getResources().getColor(R.color.common_text_color));

        View normalLayout = tabIndicator.findViewById(R.id.normalLayout);
        View selectedLayout = tabIndicator.findViewById(R.id.selectedLayout);

        // Every indicator starts with its normal layer showing; setTabSelectedState later switches
        // the chosen tab.
        setTabViewAlpha(normalLayout, 1f);
        setTabViewAlpha(selectedLayout, 0);

        Map<String, View> map = new HashMap<String, View>();
        map.put("normal", normalLayout);
        map.put("selected", selectedLayout);

        tabViews.add(map);

        return tabIndicator;
    }


    /**过渡动画(for API 11+)**/
    @SuppressLint("NewApi")
    public void setTabViewAlpha(View view, float alpha) {
        // From API 11 the view's alpha is set directly. Older versions use a zero-length
        // AlphaAnimation with fillAfter so the view keeps that alpha.
        if (Build.VERSION.SDK_INT >= 11) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation mainInAnimation = new AlphaAnimation(alpha, alpha);
            mainInAnimation.setDuration(0);
            mainInAnimation.setFillAfter(true);
            view.startAnimation(mainInAnimation);
        }
    }
    public List<FragmentModel> createFragments() {
        List<FragmentModel> lst = new ArrayList<FragmentModel>();
        // After re-creation the fragment manager may hold some of the restored fragments. Each is
        // reused for the tab of its type instead of creating a duplicate; missing ones are created.
        List<Fragment> fragments = fm.getFragments();
        Fragment all = null, up = null, down = null;
        // getFragments may return null, which is handled here. If several fragments of one type
        // are present, the last one found is reused.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof AllGoodsFragment) {
                    all = fragment;
                } else if (fragment instanceof UpGoodsFragment) {
                    up = fragment;
                } else if (fragment instanceof DownGoodsFragment) {
                    down = fragment;
                }
            }
        }
        // The order of these three adds fixes the positions TAB_ALL, TAB_UP and TAB_DOWN that the
        // getters rely on.
        lst.add(new FragmentModel(getString(R.string.all_goods), all != null ? all : AllGoodsFragment.newInstance()));
        lst.add(new FragmentModel(getString(R.string.up_goods), up != null ? up : UpGoodsFragment.newInstance()));
        lst.add(new FragmentModel(getString(R.string.down_goods), down != null ? down : DownGoodsFragment.newInstance()));
        return lst;
    }
}
