/*
 * Robolectric tests for the About screen reached from PersonInfoActivity, for one SettingItemView
 * row, and for the retry after a failed page load. Each row click starts an activity, and start()
 * builds that activity from the class name in the intent. html() finds the first WebView in the
 * screen and returns the data last passed to loadDataWithBaseURL. The tests wait until the
 * expected title text appears in that HTML.
 */
package com.lanvafen.ydt.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.PersonInfoActivity;
import com.lanvafen.ydt.activity.AboutActivity;
import com.lanvafen.ydt.activity.UserActivity;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.widgets.SettingItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AboutTest extends AppTest {
    @Test
    public void eachRowOpensItsPageWithTheServersHtml() {
        login();
        PersonInfoActivity me = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        me.findViewById(R.id.rl_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        assertEquals("药店通V1.0版", text(about, R.id.tv));
        ListView list = about.findViewById(R.id.list_about);
        String[] titles = {"功能介绍", "用户协议", "隐私保护", "版本声明", "关于我们", "技术支持"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Each started intent is taken off the queue, so every page is built from the intent
            // of its own row.
            shadowOf(list).performItemClick(i);
            Activity page = start(shadowOf(about).getNextStartedActivity());
            String title = titles[i];
            // The title is copied into a final local so the lambda can capture it.
            await(() -> html(page).contains(title));
        }
    }

    @Test
    public void aRowWithATipImageShowsNoRightImage() {
        SettingItemView row = new SettingItemView(RuntimeEnvironment.getApplication());
        row.setData(R.drawable.banner_dot_n, "关于我们", R.drawable.banner_dot_h, R.drawable.jiantou);
        assertEquals(View.VISIBLE, row.getChildAt(2).getVisibility()); // the tip image after the text
        assertEquals(View.GONE, row.getChildAt(5).getVisibility()); // the right image beside the arrow
    }

    @Test
    public void aFailedLoadShowsTheRetryViewAndARetryShowsThePage() {
        fillUrls();
        PublicUrls.UrlBean down = new PublicUrls.UrlBean();
        down.code = "00011";
        down.url = "http://api.example/api/down";
        PublicUrls.UrlBean.insertOrUpdate(down);
        Activity page = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserActivity.class));
        View failure = page.findViewById(R.id.common_nonetwork);
        await(() -> failure.getVisibility() == View.VISIBLE);
        fillUrls();
        page.findViewById(R.id.btn_empty_btn).performClick();
        await(() -> html(page).contains("用户协议"));
        assertEquals(View.GONE, failure.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.common_basemain_main_layout).getVisibility());
    }

    /**
     * The cast is unchecked because the class is loaded by name. A name that cannot be loaded
     * becomes an AssertionError, so the test fails without declaring a checked exception.
     */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The HTML last loaded into the screen's web view ("" before any). */
    private static String html(Activity page) {
        WebView web = find(page.getWindow().getDecorView());
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The search is depth-first, and the loop condition ends at once for a view that is not a
     * ViewGroup. It returns null when the tree holds no WebView.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
