package com.lanvafen.ydt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lanvafen.ydt.account.User;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.volley.GsonRequest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the tests against the server stand-in: before each test the server's state is reloaded from its data
 * files. {@link #fillUrls()} fills the app's URL table, {@link #login()} logs the data file's staff user in, and
 * {@link #await} idles the main looper (where Volley answers) until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The staff login of stubs/server/data/account.json. */
    public static final String PHONE = "13800138000", PASSWORD = "abc123";

    @Before
    public void resetServer() {
        StubServer.start().reset();
    }

    /** Fills the URL table the way SplashActivity.initPublicUrls does: POST /public/urls, then one row per code. */
    public static void fillUrls() {
        final Map<String, String>[] urls = new Map[1];
        GsonRequest<PublicUrls> request = new GsonRequest<PublicUrls>(Request.Method.POST,
                "http://api.example/public/urls", PublicUrls.class, r -> urls[0] = r.data, AppTest::fail,
                new HashMap<String, String>());
        AppApplication.getHttpRequestQueue(AppApplication.getInstance()).add(request);
        await(() -> urls[0] != null);
        ActiveAndroid.beginTransaction();
        try {
            for (Map.Entry<String, String> e : urls[0].entrySet()) {
                PublicUrls.UrlBean bean = new PublicUrls.UrlBean();
                bean.code = e.getKey();
                bean.url = e.getValue();
                PublicUrls.UrlBean.insertOrUpdate(bean);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /** Fills the URL table and logs the staff user in as the app does (User.autoLogin, then the user is kept). */
    public static User login() {
        fillUrls();
        User user = new User();
        user.telephone = PHONE;
        user.password = PASSWORD;
        assertEquals("onSuccess", autoLogin(user));
        user.logined = true;
        AppApplication.getInstance().updateCurUser(user);
        return user;
    }

    /** Runs user.autoLogin and returns "onSuccess" or the message of the error passed to onfailure. */
    public static String autoLogin(User user) {
        String[] result = new String[1];
        user.autoLogin(new User.AutoLoginCallback() {
            public void onSuccess() {
                result[0] = "onSuccess";
            }

            public void onfailure(VolleyError error) {
                result[0] = error.getMessage();
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for the server's answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void fail(VolleyError error) {
        throw new AssertionError("request failed: " + error, error);
    }
}
