/*
 * Robolectric tests that build HomeActivity, mostly after login(), and check it against the data
 * in StubServer's HomeApi. They cover the open/closed state popup, the advert carousel and its
 * page dots, the store card dialog, and the grid and shortcut row. Each test drives the screen
 * with clicks, item clicks or synthetic touch events, then waits for the asynchronous answers with
 * await or awaitLettingTimePass before it asserts. The static helpers turn views into values a
 * test can check. shows samples a bitmap pixel, dot finds the lit dot, swipe sends a down-move-up
 * sequence, and pharmacy reads the stub server's first pharmacy record. MainFrameTest also uses
 * back.
 */
package com.lanvafen.ydt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AccountQueryActivity;
import com.lanvafen.ydt.activity.BeContinuedActivity;
import com.lanvafen.ydt.activity.CommonWebViewActivity;
import com.lanvafen.ydt.activity.DistributionManActivity;
import com.lanvafen.ydt.activity.HomeActivity;
import com.lanvafen.ydt.activity.MedicalShopManagerActivity;
import com.lanvafen.ydt.activity.SalesActivity;
import com.lanvafen.ydt.activity.StoreManagerActivity;
import com.lanvafen.ydt.widgets.CardDialog;
import com.lanvafen.ydt.widgets.PageControlView;
import com.lanvafen.ydt.zixun.HealthMessActivity;
import com.lanvafen.ydt.zixun.NutritionCollegeActivity;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;

import server.HomeApi;
import server.StubServer;

/** The Home tab: open or closed, the adverts, the store card, the grid and shortcuts. */
public class HomeTest extends AppTest {
    /**
     * The test first waits for the label to show the open state, then opens the state popup. Item
     * 0 is the current state, so it must open no new dialog. Item 1 raises a confirm dialog, and
     * cancelling that leaves the stub pharmacy's open flag at 1. Confirming changes both the label
     * and the stored flag to 0, shows a toast and closes the popup.
     */
    @Test
    public void stateIsShownAndChangedAfterConfirming() {
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView state = home.findViewById(R.id.common_base_right_title_textview);
        await(() -> state.getText().toString().equals("营业中"));

        state.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView rows = popup.getContentView().findViewById(R.id.lvGroup);
        // This dialog is captured before any row is clicked, so the next assertion can prove that
        // item 0 raised nothing new.
        Dialog loading = ShadowDialog.getLatestDialog();
        rows.performItemClick(null, 0, 0); // the current state: nothing to confirm
        assertEquals(loading, ShadowDialog.getLatestDialog());
        rows.performItemClick(null, 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定暂停营业吗？", text(confirm, R.id.dialog_tittle));
        confirm.findViewById(R.id.negative_button).performClick();
        // The flag is read from the stub server's data, so the cancel is checked on the server
        // side as well as on screen.
        assertEquals(1, pharmacy().get("open").getAsInt());

        rows.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        await(() -> state.getText().toString().equals("休息中"));
        assertEquals("已暂停营业", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertEquals(0, pharmacy().get("open").getAsInt());

        // a new Home tab asks again (its loading dialog closes with the answer) and is told closed
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog is taken right after setup, so await watches the one this new activity opened
        // for its request. Once that dialog closes, the answer has been applied.
        Dialog asking = ShadowDialog.getLatestDialog();
        await(() -> !asking.isShowing());
        assertEquals("休息中", text(again.getWindow().getDecorView(), R.id.common_base_right_title_textview));
    }

    @Test
    public void stateRefusedIsToastedAndLeftClosed() {
        // Because nothing is logged in, the label is expected to fall back to the closed text once
        // the refusal toast appears.
        fillUrls(); // no login: the server refuses
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("休息中", text(home.getWindow().getDecorView(), R.id.common_base_right_title_textview));
    }

    /**
     * NATIVE graphics mode makes the downloaded advert images decode into bitmaps with real pixel
     * data, which shows() then reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void advertsTurnAndOpenTheirLinks() {
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewFlipper flipper = home.findViewById(R.id.home_viewfliper);
        PageControlView dots = home.findViewById(R.id.mPageControl);
        assertEquals(3, flipper.getChildCount()); // the default pages until the adverts come
        int[] colours = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00}; // stubs/server/img/ad1..3.png
        // This polls while letting the clock advance, because the images arrive asynchronously.
        // When pages 0 and 2 match their colours, the adverts have replaced the default pages in
        // order.
        awaitLettingTimePass(() -> shows(flipper.getChildAt(0), colours[0]) && shows(flipper.getChildAt(2), colours[2]));
        assertEquals(3, dots.getChildCount());
        // The carousel's timer must move the flipper off this captured page, and the lit dot must
        // then follow it.
        int shown = flipper.getDisplayedChild();
        await(() -> flipper.getDisplayedChild() != shown); // the timer turns the page
        assertEquals(flipper.getDisplayedChild(), dot(dots));

        // This keeps the intent from page 2 so it can be checked after the loop.
        Intent message = null;
        swipe(flipper, 300, 100); // a fling to the left shows the next page and stops the timer
        // Each of the three rounds taps the shown page, records what that page opens, then swipes
        // right to step back one page, so every page is visited once. For example, starting from
        // page 1 the loop checks page 1, then page 0, then page 2.
        for (int i = 0; i < 3; i++) {
            int page = flipper.getDisplayedChild();
            assertEquals(page, dot(dots));
            swipe(flipper, 100, 100); // a tap
            Intent next = shadowOf(home).getNextStartedActivity();
            if (page == 0) { // link type 1: the page in the web view
                CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, next).setup().get();
                assertEquals("详情", title(web));
                assertEquals("http://api.example/img/ad1.png",
                        shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            } else if (page == 1) { // no link
                assertNull(next);
            } else { // link type 3: the health message
                message = next;
            }
            swipe(flipper, 100, 300); // to the right: the previous page
            // (page + 2) % 3 is the previous page with wrap-around. For example, page 0 goes back
            // to 2 and page 2 goes back to 1.
            assertEquals((page + 2) % 3, flipper.getDisplayedChild());
        }
        // The health message intent carries the advert's id and the from_home flag. The screen
        // built from it must load the same image as the third advert.
        assertEquals(HealthMessActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("31", message.getStringExtra("id"));
        assertTrue(message.getBooleanExtra("from_home", false));
        HealthMessActivity screen = Robolectric.buildActivity(HealthMessActivity.class, message).setup().get();
        assertEquals("详情", title(screen));
        awaitLettingTimePass(() -> shows(screen.findViewById(R.id.konwloge_mess_content), colours[2]));
    }

    /**
     * Destroying the activity must shut down the ExecutorService in its mService field. The field
     * is private, so the test reads it by reflection.
     */
    @Test
    public void leavingHomeStopsTheCarouselTimer() {
        login();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.pause().stop().destroy();
        assertTrue(((ExecutorService) ReflectionHelpers.getField(home.get(), "mService")).isShutdown());
    }

    /**
     * Only one window of up to 30 dots is built. With 65 pages, index 40 lies in the second
     * window, pages 30 to 59, so 30 dots exist and dot 40 - 30 = 10 is lit. With 60 pages, index
     * 45 lands in the same window, giving dot 15.
     */
    @Test
    public void moreThanThirtyPagesShowTheDotsOfTheCurrentWindow() {
        PageControlView dots = new PageControlView(RuntimeEnvironment.getApplication());
        dots.initImageSourceId(R.drawable.banner_dot_n, R.drawable.banner_dot_h); // as the Home tab does
        dots.setCount(65); // windows of 30, 30 and 5 pages
        dots.snapCurrentIndex(40);
        assertEquals(30, dots.getChildCount());
        assertEquals(10, dot(dots));
        dots.setCount(60);
        dots.snapCurrentIndex(45);
        assertEquals(15, dot(dots));
    }

    /**
     * Clicking the store card fetches the pharmacy and shows a CardDialog with its name. After the
     * first pharmacy record is removed from the stub data, the next click must end in a failure
     * toast instead.
     */
    @Test
    public void storeCardShowsThePharmacyName() {
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.textview_storecard).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CardDialog);
        assertEquals("康宁大药房", text(ShadowDialog.getLatestDialog(), R.id.store_name));

        StubServer.api(HomeApi.class).data.getAsJsonArray("pharmacies").remove(0); // the server fails
        home.findViewById(R.id.textview_storecard).performClick();
        await(() -> "获取药店信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Each click is checked through getNextStartedActivity, which also takes the intent off the
     * queue, so every later click is checked on its own.
     */
    @Test
    public void gridAndShortcutsOpenTheirScreens() {
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Class<?>[] grid = {MedicalShopManagerActivity.class, StoreManagerActivity.class, SalesActivity.class,
                DistributionManActivity.class, NutritionCollegeActivity.class, AccountQueryActivity.class};
        GridView cells = home.findViewById(R.id.home_grid);
        // The grid array is matched to the adapter items by position, so the count must be exactly
        // 6.
        assertEquals(6, cells.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            cells.performItemClick(null, i, i);
            assertEquals(grid[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // the row under the grid: the same screens, but the account shortcut opens the placeholder
        ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_grid).getParent()).getChildAt(3);
        for (int i = 0; i < 6; i++) {
            row.getChildAt(i).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            // Index 5 expects the placeholder screen in place of the grid's account screen.
            assertEquals((i < 5 ? grid[i] : BeContinuedActivity.class).getName(), next.getComponent().getClassName());
            if (i == 4) {
                NutritionCollegeActivity college = Robolectric.buildActivity(NutritionCollegeActivity.class, next).setup().get();
                assertEquals("药学课堂", title(college));
            }
            if (i == 5) { // a sub-screen with its title and a back arrow, which back closes
                BeContinuedActivity account = Robolectric.buildActivity(BeContinuedActivity.class, next).setup().get();
                assertEquals("我的账户", title(account));
                assertEquals(View.VISIBLE, account.findViewById(R.id.common_base_toptitle_left_img).getVisibility());
                back(account);
                assertTrue(account.isFinishing());
            }
        }
        home.findViewById(R.id.textview_scan).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the placeholder as the third tab: its own title, no back arrow, back asks to press again
        BeContinuedActivity tab = Robolectric.buildActivity(BeContinuedActivity.class).setup().get();
        assertEquals("敬请期待", title(tab));
        assertEquals(View.GONE, tab.findViewById(R.id.common_base_toptitle_left_img).getVisibility());
        back(tab);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first back press only shows the warning toast, and the tab is not finishing.
        assertFalse(tab.isFinishing());
    }

    /** The back key pressed and let go. */
    static void back(Activity activity) {
        // Both the down and the up events are dispatched, so a handler that acts on either one
        // sees a full key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }


    /** Whether an image view's picture is of the colour (near it: decoding may shift it a little). */
    static boolean shows(View view, int colour) {
        // The helper samples the pixel at (10, 10) and compares its red, green and blue bytes
        // (shifts 16, 8 and 0) with the colour, allowing 12 per channel; alpha is not compared. A
        // drawable that is not a BitmapDrawable gives pixel 0. For example, 0xFF1E88E5 against a
        // pixel of 0xFF2088E0 differs by 2, 0 and 5, so it passes.
        Drawable d = ((ImageView) view).getDrawable();
        int pixel = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(10, 10) : 0;
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs((pixel >> shift & 0xFF) - (colour >> shift & 0xFF)) > 12) return false;
        return true;
    }

    /** The index of the highlighted dot. */
    static int dot(PageControlView dots) {
        // The lit dot is found by the resource its drawable was created from, which must be the
        // highlighted drawable. The helper returns -1 when no dot uses that drawable.
        for (int i = 0; i < dots.getChildCount(); i++) {
            Drawable d = ((ImageView) dots.getChildAt(i)).getDrawable();
            if (shadowOf(d).getCreatedFromResId() == R.drawable.banner_dot_h) return i;
        }
        return -1;
    }

    /** A finger from x1 to x2 across the view (a tap when they are equal). */
    static void swipe(View view, float x1, float x2) {
        // All three events share one down time, are 20 ms apart and keep y at 50. The move sits at
        // the midpoint, so the finger travels between the two ends. When x1 is greater than x2 the
        // travel is leftward, as in the 300 to 100 fling the carousel test uses.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, 50, 0));
    }

    /**
     * This reads the first pharmacy from the stub server's live data, so it reflects whatever the
     * app's requests have changed. storeCardShowsThePharmacyName removes this same element.
     */
    static JsonObject pharmacy() {
        return StubServer.api(HomeApi.class).data.getAsJsonArray("pharmacies").get(0).getAsJsonObject();
    }

    /**
     * The title is read through the common top-title id in the activity's decor view, which the
     * screens' shared title bar uses.
     */
    static String title(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.common_base_top_title_textview);
    }

    /**
     * A dialog's views are searched through the dialog's own window, because they are not in the
     * activity's view hierarchy.
     */
    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

}
