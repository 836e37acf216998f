/*
 * Shows an about screen with a title built from the app name, a version line and a fixed list of
 * six entries, each of which opens its own screen when tapped. onCreate sets up the layout and
 * header views, then calls initData. initData builds the rows, binds them through
 * SettingListAdapter and installs a click handler that maps a row's position to the activity it
 * starts.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.SettingListAdapter;
import com.lanvafen.ydt.sysbeans.SettingDataItemVO;

import java.util.ArrayList;

import rd.framework.core.util.android.PhoneInfoUtils;

/**
 * 关于我们Activity
 */
public class AboutActivity extends AbsBaseActivity {


    /**
     * Filled in onCreate with the app name, a literal "V", the version number from PhoneInfoUtils
     * and the app_version string resource, joined with no separator between the last two.
     */
    TextView version ;

    private ListView list_about;

    /**
     * Reused as a scratch reference while initData builds the rows, so after the loop it points at
     * the last item.
     */
    private SettingDataItemVO settingDataItemVO;
    private SettingListAdapter mAdapter;

    ArrayList<SettingDataItemVO> mItemList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.mine_about_copy);
         String app_name = getResources().getString(R.string.app_name);
        setNavigationBarTitleText("关于"+app_name);
        version = (TextView) findViewById(R.id.tv);

        String versionCode = PhoneInfoUtils.getInstance(this).getAppVersionNum();
        String smallVersion = getResources().getString(R.string.app_version);
        version.setText(app_name+"V"+versionCode+ smallVersion);

        list_about = ((ListView) findViewById(R.id.list_about));
        list_about.setVerticalScrollBarEnabled(true);

        // Must run after list_about is found, because initData sets the adapter and the click
        // listener on that view.
        initData();


        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    public void initData() {
        mItemList = new ArrayList<SettingDataItemVO>();
        Color.parseColor("#879294");



        // The order of these titles fixes the row positions that the switch in the click handler
        // relies on, so reordering or inserting here must be matched there.
        String[] itemArray = {"功能介绍","用户协议","隐私保护","版权声明","关于我们","技术支持"};
        for (int i = 0; i < itemArray.length; i++) {
            settingDataItemVO = new SettingDataItemVO();
            settingDataItemVO.itemTitle = itemArray[i];

            // Every row gets the same arrow icon, and SettingListAdapter decides how the title and
            // icon are drawn.
            settingDataItemVO.rightArrowResId = R.drawable.jiantou;

            mItemList.add(settingDataItemVO);
        }

        mAdapter = new SettingListAdapter(this, mItemList);
        this.list_about.setAdapter(mAdapter);

        list_about.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Class clazz = null;

                // Position 0 is the first title, so tapping the third row, 隐私保护, gives position 2
                // and starts YinSiActivity.
                switch (position) {
                    case 0:
                        clazz = GongNengActivtiy.class;
                        break;
                    case 1:
                        clazz = UserActivity.class;
                        break;
                    case 2:
                        clazz = YinSiActivity.class;
                        break;
                    case 3:
                        clazz = BanBenActivity.class;
                        break;
                    case 4:
                        clazz = AboutAsActivity.class;
                        break;
                    case 5:
                        clazz = SupportActivity.class;
                        break;
                }

                startActivity(new Intent(getContext(), clazz));
            }
        });
    }
}
