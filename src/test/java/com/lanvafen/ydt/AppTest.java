package com.lanvafen.ydt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.lanvafen.ydt.account.User;
import com.lanvafen.ydt.bean.CompanyMapModel;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.RegionsIdsMapModel;
import com.lanvafen.ydt.ease.db.DictDatasModel;
import com.lanvafen.ydt.welcome.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the tests against the server stand-in: before each test the server's state is reloaded from its data
 * files. {@link #startApp()} starts the app, {@link #fillUrls()} fills the app's URL table, {@link #login()} logs the
 * data file's staff user in, {@link #act} acts as the user on a screen, and {@link #await} idles the main looper
 * (where Volley answers) until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The staff login of stubs/server/data/account.json. */
    public static final String PHONE = "13800138000", PASSWORD = "abc123";

    @Before
    public void resetServer() {
        StubServer.start().reset();
    }

    /**
     * Cancels the answers the test's screens still wait for: the app's request queue outlives the test, and an answer
     * handed over in the next test would reach a screen of this one. Pictures are left to land, as the image loader
     * would otherwise keep waiting for them.
     */
    @After
    public void cancelRequests() {
        AppApplication.getHttpRequestQueue(RuntimeEnvironment.getApplication())
                .cancelAll(request -> !(request instanceof ImageRequest));
    }

    /**
     * Runs the main looper until the app has had every answer it waits for (pictures aside). A cancelled request is
     * waited for by none; one an earlier test cancelled may stay in the queue, its hand-over lost with that test's looper.
     */
    public static void awaitAnswers() {
        await(() -> {
            boolean[] waiting = {false};
            // the queue hands each request still unanswered to the filter; this one cancels none
            AppApplication.getHttpRequestQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> {
                waiting[0] |= !(request instanceof ImageRequest) && !request.isCanceled();
                return false;
            });
            return !waiting[0];
        });
    }

    /** Waits as await does, letting time pass 100 ms a step (Volley's image loader hands its pictures over after 100 ms). */
    public static void awaitLettingTimePass(BooleanSupplier condition) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The text of the TextView of that id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView of that id on the activity's screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The next Intent the activity started. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the app as Android does (SplashActivity) and returns the Intent of the screen it opens (not started). */
    public static Intent startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitLettingTimePass(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).clearNextStartedActivities();
        return next;
    }

    /** Fills the URL table the app's way (startApp), with the factory, dictionary and region tables it fetches then. */
    public static void fillUrls() {
        startApp();
        await(() -> new Select().from(CompanyMapModel.Company.class).exists()
                && new Select().from(DictDatasModel.DictDatasModelBean.class).exists()
                && new Select().from(RegionsIdsMapModel.RegionsIdsMapBean.class).exists());
    }

    /** Fails unless the pull-to-refresh header of the list (an MListView) has stopped its spinner. */
    public static void assertRefreshEnded(ListView list) {
        View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        assertEquals("the refresh has ended", View.INVISIBLE, header.findViewById(R.id.head_progressBar).getVisibility());
    }

    /** Points the app's address of an API code at a path the server does not answer, as if it were unreachable, or back. */
    public static void reachable(String code, boolean reachable) {
        PublicUrls.UrlBean url = new PublicUrls.UrlBean();
        url.code = code;
        url.url = "http://api.example/api/" + (reachable ? code : "down");
        PublicUrls.UrlBean.insertOrUpdate(url);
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

    /**
     * Acts as the user on the activity's screen, step by step: "id=text" types into the view of that id, any other
     * step clicks the shown clickable view with that text.
     */
    public static void act(Activity activity, String... steps) {
        for (String step : steps)
            assertTrue(step + " is not on the screen", act(activity.getWindow().getDecorView(), step));
    }

    /** One step of {@link #act(Activity, String...)} on the views under root; whether the view was there. */
    public static boolean act(View root, String step) {
        if (!root.isShown()) return false;
        int eq = step.indexOf('=');
        if (root instanceof TextView && eq > 0 && root.getId() >>> 24 == 0x7f
                && root.getResources().getResourceEntryName(root.getId()).equals(step.substring(0, eq))) {
            ((TextView) root).setText(step.substring(eq + 1));
            return true;
        }
        if (root instanceof TextView && root.isClickable() && ((TextView) root).getText().toString().equals(step))
            return root.performClick();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (act(((ViewGroup) root).getChildAt(i), step)) return true;
        return false;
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
}
