/*
 * Tests the gesture lock: setting a pattern twice, switching the lock on and off, resetting it,
 * asking for it after the app is left, and forgetting it. draw() turns grid point numbers into
 * touch positions on the first child of the screen's root view. AppConstants holds the saved
 * pattern and the open_Gesture preference records whether the lock is on. The tests read both back
 * after each step.
 */
package com.lanvafen.ydt.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lanvafen.ydt.AppConstants;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.New_LoginActivity;
import com.lanvafen.ydt.activity.FirstGestrueActivity;
import com.lanvafen.ydt.activity.GestrueActivity;
import com.lanvafen.ydt.activity.GestrueLockActivity;
import com.lanvafen.ydt.activity.Login_GestrueActivity;
import com.lanvafen.ydt.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GestureTest extends AppTest {
    @Test
    public void setTheGestureTwiceThenSwitchAndResetIt() {
        FirstGestrueActivity first = Robolectric.buildActivity(FirstGestrueActivity.class).setup().get();
        first.findViewById(R.id.btn).performClick();
        GestrueActivity set = Robolectric.buildActivity(GestrueActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        draw(set, 0, 1, 2, 4);
        draw(set, 0, 1, 2, 5);
        assertEquals("两次手势密码输入不一致", ShadowToast.getTextOfLatestToast());
        draw(set, 0, 1, 2, 4);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0124", AppConstants.getGesture(set));
        assertTrue(prefs().getBooleanValue("open_Gesture", false));
        assertTrue(first.isFinishing());

        // The lock settings screen is started by the set screen. Its checkbox reflects
        // open_Gesture, and each click writes the flipped value at once.
        GestrueLockActivity lock = Robolectric.buildActivity(GestrueLockActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        CheckBox onOff = lock.findViewById(R.id.iv_switch);
        assertTrue(onOff.isChecked());
        onOff.performClick();
        assertFalse(prefs().getBooleanValue("open_Gesture", true));
        onOff.performClick();
        assertTrue(prefs().getBooleanValue("open_Gesture", false));
        lock.findViewById(R.id.update).performClick();
        GestrueActivity reset = Robolectric.buildActivity(GestrueActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        // Resetting takes two matching draws, and a three-point pattern is accepted and replaces
        // the stored one.
        draw(reset, 3, 4, 5);
        draw(reset, 3, 4, 5);
        assertEquals("345", AppConstants.getGesture(reset));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void withTheLockOnLeavingAndComingBackAsksForTheGesture() {
        AppConstants.putGesture(RuntimeEnvironment.getApplication(), "0124");
        prefs().putBooleanValue("open_Gesture", true);
        ActivityController<GestrueLockActivity> app = Robolectric.buildActivity(GestrueLockActivity.class).setup();
        for (Intent leave : new Intent[]{new Intent(Intent.ACTION_SCREEN_OFF),
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey")}) {
            // The broadcast goes out while the activity is stopped, and the main looper is idled
            // so any receiver runs before the restart.
            app.pause().stop();
            RuntimeEnvironment.getApplication().sendBroadcast(leave);
            shadowOf(Looper.getMainLooper()).idle();
            app.restart().start().resume();
            Intent ask = shadowOf(app.get()).getNextStartedActivity();
            assertEquals(Login_GestrueActivity.class.getName(), ask.getComponent().getClassName());
            assertTrue(ask.getBooleanExtra("just_finish", false));
            Login_GestrueActivity unlock = Robolectric.buildActivity(Login_GestrueActivity.class, ask).setup().get();
            draw(unlock, 0, 1, 2);
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
            draw(unlock, 0, 1, 2, 4);
            assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
            assertTrue(unlock.isFinishing());
        }
        // A pause and resume without a leave broadcast must start nothing.
        app.pause().resume();
        assertEquals(null, shadowOf(app.get()).getNextStartedActivity());

        // Forgetting the gesture opens the login screen and clears both the stored pattern and the
        // lock flag.
        Login_GestrueActivity forget = Robolectric.buildActivity(Login_GestrueActivity.class).setup().get();
        forget.findViewById(R.id.tv_forget).performClick();
        assertEquals(New_LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppConstants.getGesture(forget));
        assertFalse(prefs().getBooleanValue("open_Gesture", true));
    }

    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.Build(RuntimeEnvironment.getApplication());
    }

    /** Draws through the given points (0 top left … 8 bottom right) on the screen's gesture grid. */
    private static void draw(Activity screen, int... points) {
        // Points are placed around the grid's centre, with column p % 3 and row p / 3, each
        // shifted by -1 so they land -1, 0 or 1 cells away. A cell is one circle's width plus its
        // margin. For example, point 5 has column 2 and row 1, so it sits one cell right of centre
        // at the centre's height.
        View grid = ((ViewGroup) screen.findViewById(R.id.root)).getChildAt(0);
        Resources res = screen.getResources();
        float cell = res.getDimension(R.dimen.setting_gesture_circle_width) + res.getDimension(R.dimen.setting_gesture_circle_margin);
        // All events share one time. The first point is sent as a down and the rest as moves, then
        // an up at (0, 0) ends the pattern.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = grid.getWidth() / 2f + (points[i] % 3 - 1) * cell, y = grid.getHeight() / 2f + (points[i] / 3 - 1) * cell;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
