/*
 * Builds a bottom menu of fragments. onCreateMenuData fills mMenuItemList with one item per
 * menu_texts string, each with an icon, text colour and unread-badge background.
 * onCreateFragmentList returns four HomeFragment pages.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.fragment.HomeFragment;
import com.lanvafen.ydt.sysbeans.MenuDataItemVO;

import java.util.ArrayList;
import java.util.List;

public class MainMenuBottomActivity extends AbsBottomMenuFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onCreateMenuData() {
        mMenuTexts = getResources().getStringArray(R.array.menu_texts);

        // Icons are read by the same index j that runs over menu_texts: one icon per entry.
        mMenuIcons = new int[] {
                R.drawable.menu_btnhome ,
                R.drawable.menu_btnhome ,
                R.drawable.menu_btnhome ,
                R.drawable.menu_mine
        };

        // menu_texts may hold at most four strings; a fifth would index past mMenuIcons and throw
        // ArrayIndexOutOfBoundsException.
        for (int j = 0; j < mMenuTexts.length; j++) {
            MenuDataItemVO menuDataItemVO = new MenuDataItemVO();
            menuDataItemVO.setText(mMenuTexts[j]);

            menuDataItemVO.setIconDrawableResourceId(this, mMenuIcons[j]);

            menuDataItemVO.setTextColorDrawable(this, R.color.menu_colors);

            /**设置未读消息提示背景**/
            menuDataItemVO.setMsgTipBgDrawable(this ,R.drawable.tab_unread_bg);

            /**设置未读消息提示数量**/
            if(j == 2){
                // Only the third item, index 2, gets a badge count, and that count is fixed at 2.
                menuDataItemVO.setMsgNum(2);
            }
            mMenuItemList.add(menuDataItemVO);
        }
    }

    @Override
    protected List<Fragment> onCreateFragmentList() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < 4; i++) {
            Fragment newFragment = new HomeFragment();
            Bundle args = new Bundle();
            args.putInt("position", i);
            newFragment.setArguments(args);
            Fragment fragment = newFragment;
            // Pages 0 and 1 are replaced by new HomeFragments without arguments, so only pages 2
            // and 3 carry their index in the "position" argument.
            if (i == 0)
                fragment = new HomeFragment();
            if (i == 1)
                fragment = new HomeFragment();
            fragmentList.add(fragment);
        }
        return fragmentList;
    }
}
