/*
 * Tests that logging out from the main frame ends the session on both sides. The client opens
 * New_LoginActivity and marks the current user as not logged in. A later request to the 40014 URL
 * gets code 401 from the server, and a fresh app start no longer lands on
 * MainTabMenuBottomActivity.
 */
package com.lanvafen.ydt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.MainTabMenuBottomActivity;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PublicUrls.UrlBean;
import com.lanvafen.ydt.bean.Req40014;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LogoutTest extends AppTest {
    @Test
    public void logOutEndsTheSessionAndTheNextStartShowsNoMainFrame() {
        login();
        MainTabMenuBottomActivity main = Robolectric.buildActivity(MainTabMenuBottomActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.tabs)).getChildAt(3).performClick();
        Activity me = main.getLocalActivityManager().getCurrentActivity();
        me.findViewById(R.id.btn_logout).performClick();
        await(me::isFinishing);
        assertEquals(New_LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppApplication.getInstance().getCurUser().logined);

        // A one-element array lets the anonymous listener write the answer, and await polls it
        // until either callback has set it.
        String[] code = new String[1];
        VolleyUtil.getInstance(me).doGsonObjRequestPost(UrlBean.getItem("40014").url, new Req40014(), BaseResponse.class,
                new IVolleyListener<BaseResponse>() {
                    public void onResponse(BaseResponse response) {
                        code[0] = response.code;
                    }

                    public void onErrorResponse(VolleyError error) {
                        // An error also sets a non-null string, so the await ends on failure too
                        // and the assertion below shows what came back.
                        code[0] = error.toString();
                    }
                });
        await(() -> code[0] != null);
        assertEquals("401", code[0]);
        assertNotEquals(MainTabMenuBottomActivity.class.getName(), startApp().getComponent().getClassName());
    }
}
