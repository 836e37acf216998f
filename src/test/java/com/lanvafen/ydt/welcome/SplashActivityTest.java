/*
 * Robolectric tests of where the app goes after start-up on a first run, after the guide, and with
 * a saved login. The first test checks that start-up fills the URL, region, company and dictionary
 * lookup tables. It then checks that the guide's button opens the login screen and clears the
 * first-run flag, so that a second start skips the guide. The second test logs in and checks that
 * a restart goes straight to the main tabs. It then changes the password on the stub server, so
 * the silent login is refused and the app falls back to the login screen.
 */
package com.lanvafen.ydt.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.New_LoginActivity;
import com.lanvafen.ydt.activity.MainTabMenuBottomActivity;
import com.lanvafen.ydt.bean.CompanyMapModel;
import com.lanvafen.ydt.bean.PublicUrls.UrlBean;
import com.lanvafen.ydt.bean.RegionsIdsMapModel.RegionsIdsMapBean;
import com.lanvafen.ydt.ease.db.DictDatasModel.DictDatasModelBean;
import com.lanvafen.ydt.guide.GuideActivity;
import com.lanvafen.ydt.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.StubServer;

public class SplashActivityTest extends AppTest {
    @Test
    public void theFirstRunFillsTheTablesAndShowsTheGuideThenTheLogin() {
        Intent guide = startApp();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("http://api.example/api/40002", UrlBean.getItem("40002").url);
        // The URL table is checked at once, but the other three tables are awaited through one
        // known entry each before they are read.
        await(() -> RegionsIdsMapBean.getItem("110105") != null && CompanyMapModel.Company.getItem("101") != null
                && DictDatasModelBean.getItem(5, "1") != null);
        assertEquals("朝阳区", RegionsIdsMapBean.getItem("110105").region);
        assertEquals("康华制药有限公司", CompanyMapModel.Company.getItem("101").name);
        assertEquals("主任药师", DictDatasModelBean.getDataName(5, "1"));

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.guid_viewpager)).getAdapter().getCount());
        act(activity, "立即体验");
        assertEquals(New_LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Reading with a default of true means a flag that was never written would also fail this
        // check.
        assertFalse(SharedPreferencesUtil.Build(activity).getBooleanValue("is_first_in", true));
        // With is_first_in now false, the same start-up goes to the login screen instead of the
        // guide.
        assertEquals(New_LoginActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserIsLoggedInAgainSilently() {
        login();
        assertEquals(MainTabMenuBottomActivity.class.getName(), startApp().getComponent().getClassName());

        // Once the stored password differs from the saved one, the next silent login gets the
        // wrong-credentials toast.
        StubServer.api(AccountApi.class).staff(PHONE).addProperty("password", "other123");
        assertEquals(New_LoginActivity.class.getName(), startApp().getComponent().getClassName());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The refused silent login leaves the cached user's logined flag set; only the screen it
        // lands on changes.
        assertTrue(AppApplication.getInstance().getCurUser().logined);
    }
}
