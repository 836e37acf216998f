package com.lanvafen.ydt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.PersonInfoActivity;
import com.lanvafen.ydt.activity.BeContinuedActivity;
import com.lanvafen.ydt.activity.HomeActivity;
import com.lanvafen.ydt.activity.MainTabMenuBottomActivity;
import com.lanvafen.ydt.activity.OrderManagerActivity;
import com.lanvafen.ydt.sysbeans.MenuDataItemVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The main frame after login: four tabs from menu_texts, each showing its screen; back twice within 2 s leaves. */
public class MainFrameTest extends AppTest {
    @Test
    public void fourTabsShowTheirScreensAndBackTwiceLeaves() throws InterruptedException {
        login();
        MainTabMenuBottomActivity main = Robolectric.buildActivity(MainTabMenuBottomActivity.class).setup().get();
        assertEquals(HomeActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
        RadioGroup tabs = main.findViewById(R.id.tabs);
        String[] texts = {"首页", "订单", "客户", "我的"};
        Class<?>[] screens = {HomeActivity.class, OrderManagerActivity.class, BeContinuedActivity.class,
                PersonInfoActivity.class};
        MenuDataItemVO item = new MenuDataItemVO(); // a tab's menu item, as the frame builds them
        item.setActivityClass(screens[1]);
        assertEquals(screens[1], item.clone().getActivityClass());
        for (int i = 3; i >= 0; i--) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            assertEquals(View.VISIBLE, tab.getVisibility());
            assertEquals(texts[i], tab.getText().toString());
            tab.performClick();
            assertTrue(tab.isChecked());
            assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
        }

        // back reaches the tab shown; Robolectric does not pass a tab's finish on to the frame, so the tab is read
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        HomeTest.back(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock
        HomeTest.back(home);
        assertFalse(home.isFinishing());
        HomeTest.back(home);
        assertTrue(home.isFinishing());
    }
}
