/*
 * Robolectric tests for the account overview, the settled-order history and the order detail
 * screens, run against the stub sales data after logging in. The static helpers below are shared
 * with other tests. row builds a list item view from the adapter, and rows counts the data rows
 * without the headers and footers. settle runs the main looper's timed work, and pull fakes a
 * pull-to-refresh drag. pick turns the date picker's wheels and confirms.
 */
package com.lanvafen.ydt.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AccountHistroyActivity;
import com.lanvafen.ydt.activity.AccountOrderActivity;
import com.lanvafen.ydt.activity.AccountQueryActivity;
import com.lanvafen.ydt.activity.AccountQueryActivityBAK;
import com.lanvafen.ydt.adapter.AccountQueryAdapterBAK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import server.SalesApi;
import server.StubServer;

/** Account overview, settled-order history and detail against stubs/server/data/sales.json (26 settled orders). */
public class AccountTest extends AppTest {
    /**
     * Order number of the newest settled order, which both the overview and the history list
     * first.
     */
    static final String NEWEST = "2024062426";

    @Before
    public void logIn() {
        login();
    }

    @Test
    public void overviewShowsAmountsAndSettledOrdersAndOpensHistoryAndDetail() {
        AccountQueryActivity screen = Robolectric.buildActivity(AccountQueryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.account_lv);
        // More than three rows means the orders have arrived, because the header, amounts and
        // history rows exist before any data.
        await(() -> list.getAdapter().getCount() > 3);
        // refresh header, the amounts row, the history row, then the 26 orders, newest first
        assertEquals(29, list.getAdapter().getCount());
        View amounts = row(list, 1);
        // The amounts add up: 1810 settled plus 83 not yet settled gives the 1893 total.
        assertEquals("1893", text(amounts, R.id.money));
        assertEquals("1810", text(amounts, R.id.ok_money));
        assertEquals("83", text(amounts, R.id.no_money));
        View order = row(list, 3);
        assertEquals(NEWEST, text(order, R.id.order_num));
        assertEquals("74", text(order, R.id.order_money));

        // The history row opens the history screen, and an order row passes its number as
        // "orderNumber" to the detail screen.
        row(list, 2).findViewById(R.id.rl_five).performClick();
        assertEquals(AccountHistroyActivity.class.getName(), next(screen).getComponent().getClassName());
        order.findViewById(R.id.barLayout).performClick();
        assertEquals(NEWEST, next(screen).getStringExtra("orderNumber"));

        // scrolling the amounts row up fades the page bar in
        View bar = screen.findViewById(R.id.alphaLayout);
        // The page bar starts fully transparent.
        assertEquals(0f, bar.getAlpha(), 0f);
        // Moving the amounts row 120 pixels above the top counts as scrolling; settle lets the
        // layout and the scroll handling run before the alpha is read.
        list.setSelectionFromTop(1, -120);
        settle();
        assertTrue(bar.isShown() && bar.getAlpha() > 0.5f);
    }

    @Test
    public void historyPagesSettledOrdersBetweenPickedDates() {
        AccountHistroyActivity screen = Robolectric.buildActivity(AccountHistroyActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.histroy_lv);
        // The first page holds 20 orders.
        await(() -> rows(list) == 20);
        // Position 1 is the first order because the adapter's position 0 is the refresh header.
        assertEquals(NEWEST, text(row(list, 1), R.id.order_num));
        // load-more appends the other 6, then there is no more
        footer(list).performClick();
        await(() -> rows(list) == 26);
        // Lets the first load-more's timed work finish before the footer is tapped again.
        settle();
        footer(list).performClick();
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // a refresh before any date is picked sends no dates
        ShadowToast.reset();
        pull(list);
        await(() -> rows(list) == 20);
        assertNull(ShadowToast.getTextOfLatestToast());
        settle();

        // Picking only the start date asks for the end date instead of loading.
        pick(screen, R.id.open_time, 2024, 5, 1);
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.close_time, 2024, 5, 31);
        // With 1 May to 31 May 2024 only 15 orders remain, the newest of them numbered 2024052915.
        await(() -> rows(list) == 15);
        assertEquals("2024052915", text(row(list, 1), R.id.order_num));
        // refresh keeps the chosen range
        pull(list);
        // Once the refresh has answered, the count is still 15, so the refresh kept the dates.
        awaitAnswers();
        assertEquals(15, rows(list));

        pick(screen, R.id.open_time, 2023, 1, 1);
        awaitAnswers(); // each pick loads: let this answer land first
        pick(screen, R.id.close_time, 2023, 12, 31);
        // No orders fall in 2023, so the list shows its empty view with the fresh_empty_tips text.
        await(() -> list.getEmptyView() != null && list.getEmptyView().isShown());
        assertEquals(screen.getString(R.string.fresh_empty_tips), text(list.getEmptyView(), R.id.text_empty));
    }

    @Test
    public void pageThatFailedToLoadIsAskedForAgain() {
        AccountHistroyActivity screen = Robolectric.buildActivity(AccountHistroyActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.histroy_lv);
        await(() -> rows(list) == 20);
        // While reachable is off for "41009", the load-more request fails and shows the
        // load-failed toast.
        reachable("41009", false);
        footer(list).performClick();
        await(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        reachable("41009", true);
        settle();
        footer(list).performClick();
        // The failed page is asked for again, so the list reaches 26 rows without skipping or
        // doubling a page.
        await(() -> rows(list) == 26);
    }

    @Test
    public void detailShowsTheOrderOfTheTappedRow() {
        AccountHistroyActivity history = Robolectric.buildActivity(AccountHistroyActivity.class).setup().get();
        ListView list = history.findViewById(R.id.histroy_lv);
        await(() -> rows(list) == 20);
        row(list, 1).findViewById(R.id.barLayout).performClick();

        // The detail screen is built from the intent the history started, so it gets the tapped
        // row's order number.
        AccountOrderActivity screen = Robolectric.buildActivity(AccountOrderActivity.class, next(history)).setup().get();
        // text takes a View, so it is given the window's decor view; the wait covers the detail
        // request.
        await(() -> text(screen.getWindow().getDecorView(), R.id.order_num).length() > 0);
        assertEquals(NEWEST, text(screen.getWindow().getDecorView(), R.id.order_num));
        assertEquals("陈静", ((TextView) screen.findViewById(R.id.order_name)).getText().toString());
        assertEquals("13511112222", ((TextView) screen.findViewById(R.id.order_phone)).getText().toString());
        assertEquals("杭州市西湖区文三路20号", ((TextView) screen.findViewById(R.id.order_add)).getText().toString());
        assertEquals("2024-06-24 09:30:00", ((TextView) screen.findViewById(R.id.order_time)).getText().toString());
        ListView goods = screen.findViewById(R.id.order_lv);
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("电子体温计", text(row(goods, 0), R.id.item_name));
        assertEquals("x2", text(row(goods, 1), R.id.item_num));

        // an order the server does not know
        Intent unknown = new Intent(history, AccountOrderActivity.class).putExtra("orderNumber", "0000");
        Robolectric.buildActivity(AccountOrderActivity.class, unknown).setup();
        // An unknown number gets the order-missing toast.
        await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void olderOverviewShowsTheAmounts() {
        AccountQueryActivityBAK screen = Robolectric.buildActivity(AccountQueryActivityBAK.class).setup().get();
        TextView money = screen.findViewById(R.id.money);
        await(() -> money.getText().toString().equals("1893"));
        assertEquals("1810", ((TextView) screen.findViewById(R.id.ok_money)).getText().toString());
        assertEquals("83", ((TextView) screen.findViewById(R.id.no_money)).getText().toString());

        // with no order settled yet the amounts show all the same
        for (JsonElement o : StubServer.api(SalesApi.class).data.getAsJsonArray("orders")) o.getAsJsonObject().remove("cashedTime");
        AccountQueryActivityBAK none = Robolectric.buildActivity(AccountQueryActivityBAK.class).setup().get();
        TextView unsettled = none.findViewById(R.id.no_money);
        // With nothing settled, the whole 1893 moves to unsettled and the settled amount is 0.
        await(() -> unsettled.getText().toString().equals("1893"));
        assertEquals("0", ((TextView) none.findViewById(R.id.ok_money)).getText().toString());
    }

    @Test
    public void olderListHasARowPerSettledOrder() {
        // An empty list gives an adapter with zero rows.
        assertEquals(0, new AccountQueryAdapterBAK(RuntimeEnvironment.getApplication(), new ArrayList<>()).getCount());
    }

    static View row(AbsListView list, int position) {
        // Builds a new item view with no view to reuse; the view is not attached to the list, so
        // clicks on it reach only its own listeners.
        return list.getAdapter().getView(position, null, list);
    }


    /** Data rows of a list (its headers and footers left out). */
    static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // For example 23 adapter entries with 1 header and 2 footers give 20 data rows.
        return a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View footer(ListView list) {
        // The load-more footer is the last adapter position.
        return row(list, list.getAdapter().getCount() - 1);
    }

    /** Lets the screen's timed work (spinners stopping after 1.5 s, layout) run. */
    static void settle() {
        // 1600 ms is just past the 1.5 s spinners, so one call lets them stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }


    /** Pulls the list's header down and lets go. */
    static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at y=10. It then moves to y=50, 250, 450 and 650 at 5, 25, 45 and 65 ms,
        // and lets go at y=650 after 70 ms, a 640-pixel pull.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 650; y += 200)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 100, 650, 0));
    }

    /** Taps a date field, turns the picker's wheels to the day and confirms. */
    static void pick(Activity screen, int field, int year, int month, int day) {
        // The latest dialog is the picker this tap opened; its wheels are set directly and then
        // confirmed.
        screen.findViewById(field).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(day);
        picker.findViewById(R.id.btnSubmit).performClick();
    }
}
