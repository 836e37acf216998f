/*
 * Hosts the main screen as a bottom tab menu of four activities, and starts an update check until
 * an application-wide flag records that one ran. onCreateMenuData pairs each menu_texts string by
 * index with an icon, a tab tag and an activity class. isShowGestureDialog offers to set a new
 * gesture once Login_GestrueActivity's forget link has stored from_gesture_login as false. Back
 * must be pressed twice within two seconds to end the process.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.PersonInfoActivity;
import com.lanvafen.ydt.appversion.AppVersionCheckTool;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.sysbeans.MenuDataItemVO;
import com.lanvafen.ydt.util.SharedPreferencesUtil;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.widgets.CustomChooseDialog;

import java.util.HashMap;
import java.util.Map;

public class MainTabMenuBottomActivity extends AbsBottomMenuTabFragmentActivity {

    public static final String TAB_TAG_HOME    = "TAB_TAG_HOME";
    private static final String TAB_TAG_ME = "TAB_TAG_ME";
    private static final String TAB_TAG_ORDER    = "TAB_TAG_ORDER";
    private static final String TAB_TAG_CUSTOMER    = "TAB_TAG_CUSTOMER";

    /**
     * Tab tags in menu order, matched by index to mMenuTexts, mMenuIcons and the activity classes.
     */
    private String[] mMenuTabTag;
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 版本检查 **/
        if(!AppApplication.getInstance().isVersionChecked()){
            final PublicUrls.UrlBean bean = PublicUrls.UrlBean.getItem("00012");
            if(bean != null){
                String url = bean.url;
                Map<String, String> params = new HashMap<String, String>();
                params.put("appType", "4");
                params.put("via", "1");
                AppVersionCheckTool versionCheckTool = new AppVersionCheckTool(this, url, params, R.drawable.icon_app_about, false);
                versionCheckTool.startCheckVersion();
                AppApplication.getInstance().setVersionCheck(true);
            }else{
                AppLogger.e("CODE_GET_VERSION_BY_VIA is null !");
            }

        }

    }

    private void isShowGestureDialog() {

        final SharedPreferencesUtil util = SharedPreferencesUtil.Build(this);
        // A missing key reads as true, so the dialog appears only after something has stored
        // false, such as the forget link on the gesture screen.
        boolean from_gesture_login = util.getBooleanValue("from_gesture_login",true);

        if(!from_gesture_login){
            final CustomChooseDialog dialog = new CustomChooseDialog(this);
            dialog.setTitle("重新设置手势密码");
            dialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it_ok = new Intent(MainTabMenuBottomActivity.this, GestrueActivity.class);
                    // Both buttons store true before dismissing, so the dialog is offered once per
                    // stored false.
                    util.putBooleanValue("from_gesture_login",true);
                    startActivity(it_ok);
                    dialog.dismiss();
                }
            });
            dialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    util.putBooleanValue("from_gesture_login",true);
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    @Override
    protected void onCreateMenuData() {
        mMenuTexts = getResources().getStringArray(R.array.menu_texts);

        mMenuIcons = new int[] {
                R.drawable.menu_bottom_home,
                R.drawable.menu_bottom_order,
                R.drawable.menu_bottom_customer,
                R.drawable.menu_bottom_me
        };

        mMenuTabTag = new String[]{
                TAB_TAG_HOME,
                TAB_TAG_ORDER,
                TAB_TAG_CUSTOMER,
                TAB_TAG_ME
        };
        // The four arrays are read by the same index j; menu_texts with more than four strings
        // would throw ArrayIndexOutOfBoundsException at the first array read past index 3.
        Class[] clazz = {HomeActivity.class, OrderManagerActivity.class, BeContinuedActivity.class, PersonInfoActivity.class};
        for (int j = 0; j < mMenuTexts.length; j++) {
            MenuDataItemVO menuDataItemVO = new MenuDataItemVO();
            menuDataItemVO.setText(mMenuTexts[j]);

            menuDataItemVO.setIconDrawableResourceId(this, mMenuIcons[j]);

            menuDataItemVO.setTextColorDrawable(this, R.color.menu_colors);
            menuDataItemVO.setActivityClass(clazz[j]);
            menuDataItemVO.setTag(mMenuTabTag[j]);

            /**设置未读消息提示背景**/
            menuDataItemVO.setMsgTipBgDrawable(this, R.drawable.tab_unread_bg);

            mMenuItemList.add(menuDataItemVO);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Same two-second double-press rule as the gesture screen; an exitTime of 0 makes the
            // first press show the hint.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // finish() then System.exit(0) ends the whole process rather than just this
                // activity, so other activities on the stack are not resumed.
                finish();
                System.exit(0);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
