/*
 * Sets up a list screen with a title and a back button that calls scrollToFinishActivity. It looks
 * up a loading panel, a no-data panel and an XListView, and turns on both pull-refresh and
 * pull-load on the list. No adapter, listener or data source is attached here, and newsList starts
 * empty.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.widgets.XListView;
import com.lanvafen.ydt.zixun.bean.Knowloge;

import java.util.ArrayList;

/**
 * 自媒体
 */
public class WeMediaActivity extends AbsBaseActivity {
    private XListView mListView;
    /**
     * Holds items of type Knowloge.KnowlogeItemItem.
     */
    private ArrayList<Knowloge.KnowlogeItemItem> newsList=new ArrayList<>();
    private LinearLayout common_loading;
    private LinearLayout ll_no_data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.activity_wemedia);
        setNavigationBarTitleText(R.string.wemedia);
        setNavigationBarBack(R.drawable.arrow_back_black, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollToFinishActivity();
            }
        });
        common_loading=(LinearLayout)findViewById(R.id.common_loading);
        ll_no_data=(LinearLayout)findViewById(R.id.ll_no_data);
        mListView=(XListView)findViewById(R.id.mListView);
        // Both are turned on once, right after the view is found.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
    }
}
