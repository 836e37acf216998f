/*
 * Each test logs in and builds ScanOrderActivity, whose fragments each hold a scannoorder_lv list:
 * fragment 0 lists unfinished orders and fragment 1 finished ones. The lists are wrapped in
 * HeaderViewListAdapter for the load-more footer, so count and row go through the wrapped adapter
 * and skip the footer. openList sets the screen field, which list reads, so every test calls
 * openList first. Orders come newest first, led by SM20240609025 and then SM20240608024.
 */
package com.lanvafen.ydt.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AddOrderNumActivity;
import com.lanvafen.ydt.activity.ScanOrderActivity;
import com.lanvafen.ydt.widgets.MListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ScanApi;
import server.StubServer;

/** The scanned-order lists (46007), a serial number that finishes an order (46008) and deleting one (46009). */
public class ScanOrderTest extends AppTest {
    /**
     * Set by openList; list and the tests that click through to other screens read it.
     */
    private ScanOrderActivity screen;

    @Test
    public void listsUnfinishedOrdersAndLoadMoreAddsPageTwoBelow() {
        ListView list = openList(0);
        // The first page holds 20 orders.
        assertEquals(20, count(list));
        HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
        // The wrapper's last position is the footer; clicking the built view asks for the next
        // page.
        all.getView(all.getCount() - 1, null, list).performClick(); // the load-more footer
        await(() -> count(list) > 20);
        // Page two adds 2 orders below the first 20, ending with SM20240602004.
        assertEquals(22, count(list));
        assertEquals("SM20240609025", text(row(list, 0), R.id.order_num));
        assertEquals("SM20240602004", text(row(list, 21), R.id.order_num));
        // goods of count 0 are left out: SM20240608024 holds 维生素C片 x1 and 氯雷他定片 x0
        ListView goods = row(list, 1).findViewById(R.id.scan_lv);
        assertEquals(1, goods.getAdapter().getCount());
        View line = goods.getAdapter().getView(0, null, goods);
        assertEquals("维生素C片 0.1g*100片 x1",
                text(line, R.id.drug_name) + " " + text(line, R.id.drug_size) + " " + text(line, R.id.drug_num));
    }

    @Test
    public void aPageThatDidNotArriveIsAskedForAgainAndARefreshThatDidNotEnds() {
        ListView list = openList(0);
        HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
        // With 46007 unreachable the page request gets no answer.
        reachable("46007", false);
        all.getView(all.getCount() - 1, null, list).performClick(); // the load-more footer
        awaitAnswers();
        // The footer stays, so the same page can be asked for again.
        assertEquals("load-more stays on", 1, list.getFooterViewsCount());
        reachable("46007", true);
        all.getView(all.getCount() - 1, null, list).performClick();
        await(() -> count(list) > 20);
        // Asked again, page two arrives and ends as in the first test.
        assertEquals("SM20240602004", text(row(list, 21), R.id.order_num));

        reachable("46007", false);
        ((MListView) list).setFreshStatus();
        awaitAnswers();
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.empty_layout).getVisibility());
        assertRefreshEnded(list);
    }

    @Test
    public void serialNumberFinishesAnOrder() {
        ListView list = openList(0);
        // Row 0 is SM20240609025; its deal button opens the serial-number screen.
        row(list, 0).findViewById(R.id.deal).performClick();
        AddOrderNumActivity add = Robolectric.buildActivity(AddOrderNumActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText number = add.findViewById(R.id.et_num);
        // Confirm is the third child of the number field's parent.
        View confirm = ((ViewGroup) number.getParent()).getChildAt(2);
        confirm.performClick();
        // An empty number toasts instead of sending.
        await(() -> "请输入流水单号".equals(ShadowToast.getTextOfLatestToast()));
        number.setText("LS88001");
        TextView zoom = add.findViewById(R.id.scan_zoom);
        assertEquals("LS88001", zoom.getText().toString());
        assertEquals(View.VISIBLE, zoom.getVisibility());
        confirm.performClick();
        await(add::isFinishing);
        assertEquals("处理成功!", ShadowToast.getTextOfLatestToast());
        // The server stores the number as the order's receipt.
        assertEquals("[\"LS88001\"]", StubServer.api(ScanApi.class).order("SM20240609025").get("receipts").toString());

        ((TabHost) screen.findViewById(R.id.order_tabhost)).setCurrentTab(1);
        ListView finished = list(1);
        await(() -> count(finished) > 0);
        // Tab 1 lists 4 finished orders, the newly finished one first and without its deal button.
        assertEquals(4, count(finished));
        View first = row(finished, 0);
        assertEquals("SM20240609025", text(first, R.id.order_num));
        assertEquals(View.GONE, first.findViewById(R.id.deal).getVisibility());
    }

    @Test
    public void deleteRemovesTheRowOnceConfirmedOrToastsWhyNot() {
        ListView list = openList(0);
        row(list, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        // Once confirmed the row is gone: 19 remain, SM20240608024 moves up and the server no
        // longer has SM20240609025.
        await(() -> count(list) == 19);
        assertEquals("SM20240608024", text(row(list, 0), R.id.order_num));
        assertNull(StubServer.api(ScanApi.class).order("SM20240609025"));

        // Removing the order from the server first makes the app's delete fail.
        StubServer.api(ScanApi.class).orders().remove(StubServer.api(ScanApi.class).order("SM20240608024"));
        row(list, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A failed delete toasts and keeps all 19 rows.
        assertEquals(19, count(list));
    }

    /** Logs in, opens the scanned orders as the Orders tab does and waits for the given tab's first page. */
    private ListView openList(int tab) {
        login();
        screen = Robolectric.buildActivity(ScanOrderActivity.class).setup().get();
        ListView list = list(tab);
        await(() -> count(list) > 0);
        return list;
    }

    private ListView list(int tab) {
        // Fragment index stands for the tab; getView is null until that fragment has been created.
        return screen.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.scannoorder_lv);
    }

    private static int count(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row view each time (no convertView), so it reads the adapter's data
        // rather than a view on screen.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

}
