/*
 * Tests the delivery settings screen and its range picker against the stub DeliveryApi. The screen
 * loads and saves the record stored there under key 1. open() builds the screen and waits until
 * its dialog is hidden, so assertions see loaded values. shown() reads the right-hand value of
 * either row widget, and pick() drives the wheel popup with synthetic touches. The tests cover the
 * loaded values and a refused save followed by a valid one and a reopen. They also cover a range
 * sent back through the activity result and stored in metres.
 */
package com.lanvafen.ydt.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.DistributionManActivity;
import com.lanvafen.ydt.activity.DistributionRangeActivity;
import com.lanvafen.ydt.widgets.ItemShowView;
import com.lanvafen.ydt.widgets.ItemShowViewBottom;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.DeliveryApi;
import server.StubServer;

/** Delivery settings and range (issue 13), opened as Home's delivery entry opens them. */
public class DeliveryTest extends AppTest {
    @Before
    public void logIn() {
        // Every test needs a logged-in user before the screen fetches its settings.
        login();
    }

    private static DistributionManActivity open() {
        DistributionManActivity a = Robolectric.buildActivity(DistributionManActivity.class).setup().get();
        // The wait ends once the latest dialog is hidden, which this test takes to mean the fetch
        // has finished. It relies on the screen having shown a dialog at all.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static String shown(Activity a, int id) {
        View v = a.findViewById(id);
        // Plain rows show their value as text and bottom rows in an edit field. Any other view
        // fails the cast.
        return v instanceof ItemShowView ? ((ItemShowView) v).getRightContentTextView()
                : ((ItemShowViewBottom) v).getRightContentEditText();
    }

    private static boolean checked(View root, int group, int id) {
        // The search starts inside the given block, because the top and bottom blocks reuse the
        // same button ids.
        return ((CompoundButton) root.findViewById(group).findViewById(id)).isChecked();
    }

    private static JsonObject stored() {
        // The stub record the screen loads from and saves to.
        return StubServer.api(DeliveryApi.class).data.getAsJsonObject("settings").getAsJsonObject("1");
    }

    /** Confirms the open wheel popup after dragging its wheel by this many items. */
    private static void pick(int items) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View wheel = popup.getContentView().findViewById(R.id.wheel_view);
        // Each wheel item is taken as 40 dp tall, so the drag is 40 × density × items pixels. At
        // density 1 and items 4, the finger moves 160 px up, and items -1 moves it 40 px down.
        float step = 40 * wheel.getResources().getDisplayMetrics().density * items;
        long t = SystemClock.uptimeMillis();
        // Down, move and up at x 10 make one vertical drag starting at y 300.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 - step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 - step, 0));
        // right_sure confirms the item the wheel now shows.
        popup.getContentView().findViewById(R.id.right_sure).performClick();
    }

    @Test
    public void storedSettingsAreShown() {
        DistributionManActivity a = open();
        View top = a.findViewById(R.id.deliver_choose_top), bottom = a.findViewById(R.id.deliver_choose_bottom);
        assertTrue(((CheckBox) a.findViewById(R.id.checbox_isdeliver_top)).isChecked());
        // These expected values are the ones in the stub record: three for the top block, then two
        // for the bottom block.
        assertEquals("20", shown(a, R.id.itemshow01));
        assertEquals("5", shown(a, R.id.itemshow02));
        assertEquals("3.0", shown(a, R.id.itemshow03));
        assertTrue("online payment, as stored", checked(top, R.id.radiogroup, R.id.btn01));
        assertFalse(checked(top, R.id.radiogroup, R.id.btn00));
        assertTrue(((CheckBox) a.findViewById(R.id.checbox_isdeliver_bottom)).isChecked());
        assertTrue(checked(bottom, R.id.radiogroup, R.id.btn01));
        assertEquals("10", shown(a, R.id.itemshow04));
        assertEquals("99", shown(a, R.id.itemshow05));
    }

    @Test
    public void aRowShowsTheKmUnitWithoutTheLessThanText() {
        // The row is built directly with isRightUnitKM, so its unit rule is checked without a
        // screen.
        ItemShowView row = new ItemShowView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.isRightUnitKM, "true").build());
        assertEquals(View.VISIBLE, row.findViewById(R.id.right_unit_km).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.right_xiaoyu).getVisibility());
    }

    @Test
    public void savedSettingsShowOnTheNextOpen() {
        DistributionManActivity a = open();
        View top = a.findViewById(R.id.deliver_choose_top);
        // Choosing btn00 and ticking the checkbox should save as distributionPayOnline 0 and
        // distributionHealthCard 1.
        top.findViewById(R.id.btn00).performClick();
        top.findViewById(R.id.checkbox).performClick();
        a.findViewById(R.id.itemshow02).performClick();
        // One item the other way on the cost wheel, which is expected to save as 2.
        pick(-1);
        ((EditText) a.findViewById(R.id.itemshow04).findViewById(R.id.et_input)).setText("12");
        EditText free = a.findViewById(R.id.itemshow05).findViewById(R.id.et_input);
        // An empty free-shipping amount must block the save with a toast and keep the screen open.
        free.setText("");
        View save = a.findViewById(R.id.common_base_right_title_textview);
        save.performClick();
        await(() -> "请填写正确的包邮金额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        free.setText("88");
        save.performClick();
        // A valid save finishes the screen, and the stub record then holds the new values.
        await(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject s = stored();
        assertEquals("2", s.get("distributionCost").getAsString());
        assertEquals(0, s.get("distributionPayOnline").getAsInt());
        assertEquals(1, s.get("distributionHealthCard").getAsInt());
        assertEquals("12", s.get("expressCost").getAsString());

        // Reopening loads from the stub, which proves the values were saved and not only left on
        // screen.
        a = open();
        assertEquals("2", shown(a, R.id.itemshow02));
        assertTrue(checked(a.findViewById(R.id.deliver_choose_top), R.id.radiogroup, R.id.btn00));
        assertTrue("health card, as saved", ((CheckBox) a.findViewById(R.id.checkbox)).isChecked());
        assertEquals("12", shown(a, R.id.itemshow04));
        assertEquals("88", shown(a, R.id.itemshow05));
    }

    @Test
    public void chosenRangeIsShownAndSaved() {
        DistributionManActivity a = open();
        a.findViewById(R.id.itemshow03).performClick();
        // The current radius goes to the range screen as text in the radius_go extra.
        Intent go = shadowOf(a).getNextStartedActivity();
        assertEquals("3.0", go.getStringExtra("radius_go"));
        DistributionRangeActivity range = Robolectric.buildActivity(DistributionRangeActivity.class, go).setup().get();
        assertEquals("3.0", shown(range, R.id.itemshow));
        range.findViewById(R.id.itemshow).performClick();
        // Four items along, the wheel is expected to show 4.5.
        pick(4);
        assertEquals("4.5", shown(range, R.id.itemshow));

        // Leaving by the back arrow returns the choice with result code 1001, not RESULT_OK.
        range.findViewById(R.id.common_base_toptitle_left_img).performClick();
        assertTrue(range.isFinishing());
        assertEquals(1001, shadowOf(range).getResultCode());
        // The result is delivered by hand, because separately built activities are not linked.
        shadowOf(a).receiveResult(go, 1001, shadowOf(range).getResultIntent());
        assertEquals("4.5", shown(a, R.id.itemshow03));
        a.findViewById(R.id.common_base_right_title_textview).performClick();
        await(a::isFinishing);
        // The radius is shown in kilometres but stored in metres, so 4.5 is saved as 4500.
        assertEquals(4500, stored().get("distributionDistance").getAsInt());
    }
}
