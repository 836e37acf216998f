/*
 * Registration screen that sets up a white title bar whose back button finishes the activity.
 * initViews builds a two-tab TabHost whose indicator views come from getView. The two indicator
 * images are kept in fields so that the tab-change listener can move the highlight color between
 * them.
 */
package com.lanvafen.ydt.account;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AbsBaseActivity;

/**
 * 注册
 */
public class RegistActivity extends AbsBaseActivity {
    ImageView imageView;
    ImageView imageView2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.regist_new);
        setTitleBackgroundColor(Color.WHITE, false);
        setNavigationBarTitleText("注册");
        setBackgroundColor(Color.WHITE);
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private TabHost mTabHost;
    /**
     * Tab label string ids, indexed by the value getView receives: 0 for the first tab, 1 for the
     * second.
     */
    private int mHostNameIds[] = {R.string.shangjia, R.string.dianyuan};

    public void initViews() {
        mTabHost = (TabHost) findViewById(R.id.tabhost);
        mTabHost.setup();
        // Building the indicators through getView fills imageView and imageView2 before the
        // listener can use them. The tab tags "1" and "2" are the ids onTabChanged compares.
        mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator(getView(0))
                .setContent(R.id.tab1));
        mTabHost.addTab(mTabHost.newTabSpec("2").setIndicator(getView(1))
                .setContent(R.id.tab2));
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Any tag other than "1" highlights the second indicator and clears the first.
                if (tabId.equals("1")) {
                    imageView.setBackgroundColor(getResources().getColor(R.color.login_tab_selected));
                    imageView2.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    imageView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    imageView2.setBackgroundColor(getResources().getColor(R.color.login_tab_selected));
                }
            }
        });
        mTabHost.setCurrentTab(0);
    }

    private View getView(int i) {
        View view = View.inflate(this, R.layout.login_tabcontent, null);
        // Index 0 starts highlighted to match setCurrentTab(0). Any other index is stored as the
        // second image with no color set.
        if (i == 0) {
            imageView = (ImageView) view.findViewById(R.id.image);
            imageView.setBackgroundColor(getResources().getColor(R.color.login_tab_selected));
        } else {
            imageView2 = (ImageView) view.findViewById(R.id.image);
        }
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(getString(mHostNameIds[i]));

        return view;
    }
}
