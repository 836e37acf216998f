/*
 * Exercises the Orders screen's three lists (waiting, in delivery and completed) against the stub
 * OrdersApi. It covers paging with load-more, reload on resume, cancelling, pickup, express info,
 * courier assignment, tracking and calls. Each test starts from openOrdersTab, which logs in,
 * builds the screen and waits for a first waiting page of 20 rows. The helpers find a list through
 * the fragment manager, unwrap its header/footer adapter and draw a row by order number. Tests
 * change stub orders through order() before acting, so the next server answer reflects the change.
 * Child screens are built from captured intents, and their results are passed back by hand.
 */
package com.lanvafen.ydt.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AddMailActivity;
import com.lanvafen.ydt.activity.ChooseCompanyActivity;
import com.lanvafen.ydt.activity.ChooseRelayActivity;
import com.lanvafen.ydt.activity.OrderFollowActivity;
import com.lanvafen.ydt.activity.OrderManagerActivity;
import com.lanvafen.ydt.activity.ScanOrderActivity;
import com.lanvafen.ydt.bean.OrderResult;
import com.lanvafen.ydt.fragment.CompleteFragment;
import com.lanvafen.ydt.fragment.DeliveryFragment;
import com.lanvafen.ydt.fragment.WaitFragment;
import com.lanvafen.ydt.widgets.MListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.OrdersApi;
import server.StubServer;

/** The Orders tab (issue 9), started as the main frame starts its second tab. */
public class OrdersTest extends AppTest {
    /** Waiting orders of the data file: delivery (paid), express (paid), self pickup; delivery, unpaid. */
    static final String RELAY_PAID = "DD202406101800", EXPRESS = "DD202406101735", PICKUP = "DD202406101710",
            RELAY_UNPAID = "DD202406101645", TRACKED = "DD202406091325";
    /**
     * Kept so tests can pause, resume or recreate the screen. tab must be reassigned after
     * recreate, because the helpers read it.
     */
    private ActivityController<OrderManagerActivity> screen;
    private OrderManagerActivity tab;

    @Before
    public void openOrdersTab() {
        login(); // the start (fillUrls) keeps the region names of "00021" too
        screen = Robolectric.buildActivity(OrderManagerActivity.class).setup();
        tab = screen.get();
        // Twenty rows is one full first page.
        await(() -> rows(WaitFragment.class) == 20);
        awaitAnswers(); // the tab loads twice on first show: let both answers land
    }

    private ListView list(Class<? extends Fragment> page) {
        // Fragments without a view are skipped, so a page that has not been shown yet fails the
        // lookup.
        for (Fragment f : tab.getSupportFragmentManager().getFragments())
            if (page.isInstance(f) && f.getView() != null) return (ListView) f.getView().findViewById(R.id.wait_frag_lv);
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    private ListAdapter adapter(Class<? extends Fragment> page) {
        // The list wraps its adapter to add the load-more footer. Counts and items come from the
        // inner adapter, so the footer is never counted.
        return ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
    }

    private int rows(Class<? extends Fragment> page) {
        return adapter(page).getCount();
    }

    /** The row of an order as the list draws it, or null when the list does not hold it. */
    private View row(Class<? extends Fragment> page, String number) {
        return row(page, number, null);
    }

    /** The same, drawn into a row view the list reuses (as when scrolling), when reused is not null. */
    private View row(Class<? extends Fragment> page, String number, View reused) {
        ListAdapter a = adapter(page);
        // Orders are matched by orderNumber, and getView draws the row as the list would, with the
        // list as parent.
        for (int i = 0; i < a.getCount(); i++)
            if (((OrderResult.OrderInfo) a.getItem(i)).orderNumber.equals(number)) return a.getView(i, reused, list(page));
        return null;
    }

    private void showTab(int index, Class<? extends Fragment> page) {
        // The wait ends once a fragment of the given type is attached and its view is visible.
        tab.tabHost.setCurrentTab(index);
        await(() -> tab.getSupportFragmentManager().getFragments().stream().anyMatch(f -> page.isInstance(f)
                && f.getView() != null && f.getView().isShown()));
    }

    private View emptyView(Class<? extends Fragment> page) {
        // The empty view is a sibling of the list, found through the list's parent.
        return ((View) list(page).getParent()).findViewById(R.id.empty_layout);
    }


    private static JsonObject order(String number) {
        // The stub's live record: changing it changes what the server answers next.
        return StubServer.api(OrdersApi.class).find(number);
    }

    private static void confirmDialog() {
        // Confirms whichever dialog opened last.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
    }


    @Test
    public void listsShowOrdersPageByPageAndAnEmptyTab() {
        View row = row(WaitFragment.class, RELAY_PAID);
        assertEquals("2024-06-10 18:00:00", text(row, R.id.order_time));
        // Two distance formats are expected: <500m here and 4.1km for another order below.
        assertEquals("<500m", text(row, R.id.wait_rice));
        assertEquals("陈明", text(row, R.id.wait_name));
        assertEquals("北京市北京市朝阳区朝阳路88号院3号楼2单元501", text(row, R.id.wait_address));
        assertEquals("配送费", text(row, R.id.tv_express_fees));
        assertEquals("17.50", text(row, R.id.wait_drug_money));
        assertEquals("请尽快送达，谢谢", text(row, R.id.remarks));
        assertEquals("在线支付", text(row, R.id.wait_state));
        // The action button's text depends on the kind of order: assigning a courier, adding
        // express info or confirming pickup.
        assertEquals("指派配送员", text(row, R.id.btn_deliver));
        ListView goods = row.findViewById(R.id.goods_listView);
        assertEquals("x1", text(goods.getAdapter().getView(0, null, goods), R.id.wait_drug_num));
        assertEquals("添加快递", text(row(WaitFragment.class, EXPRESS), R.id.btn_deliver));
        assertEquals("确认提货", text(row(WaitFragment.class, PICKUP), R.id.btn_deliver));
        assertEquals("4.1km", text(row(WaitFragment.class, "DD202406101620"), R.id.wait_rice));

        // With the request under "46001" made to fail, load-more must keep its footer so the page
        // can be asked for again.
        reachable("46001", false);
        ((View) list(WaitFragment.class).findViewById(R.id.load_more).getParent()).performClick();
        awaitAnswers();
        assertEquals("a page that did not arrive leaves load-more on", 1, list(WaitFragment.class).getFooterViewsCount());
        reachable("46001", true);
        ((View) list(WaitFragment.class).findViewById(R.id.load_more).getParent()).performClick();
        // The last page adds three rows, making 23, and because no page follows, the footer is
        // removed.
        await(() -> rows(WaitFragment.class) == 23);
        assertEquals("no page after the last: load-more is off", 0, list(WaitFragment.class).getFooterViewsCount());
        // back on the screen, the first page is loaded again, and load-more with it
        screen.pause().resume();
        // Resuming reloads only the first page, dropping back to 20 rows and bringing the footer
        // back.
        await(() -> rows(WaitFragment.class) == 20);
        assertEquals("load-more is on again", 1, list(WaitFragment.class).getFooterViewsCount());

        // payType 2 on the tracked order checks the row rules for a paid order whose payType is
        // not 1.
        order(TRACKED).addProperty("payType", 2);
        showTab(1, DeliveryFragment.class);
        await(() -> rows(DeliveryFragment.class) == 3);
        // paid, of a payType other than 1: no courier shown, also in a row reused from an unpaid order's
        row = row(DeliveryFragment.class, TRACKED, row(DeliveryFragment.class, "DD202406091800"));
        assertEquals(View.GONE, row.findViewById(R.id.text_phone).getVisibility());
        assertEquals("查看物流", text(row, R.id.btn_deliver));
        assertEquals(View.GONE, row.findViewById(R.id.btn_forward).getVisibility());

        showTab(2, CompleteFragment.class);
        // Completed starts with no orders, so its empty view is shown.
        await(() -> emptyView(CompleteFragment.class).isShown());
        awaitAnswers(); // the tab loads twice on first show: let both answers land
        assertRefreshEnded(list(CompleteFragment.class));
        // Status 6 makes the stub list the order as completed, and clicking the empty view should
        // reload and show it.
        order(RELAY_PAID).addProperty("status", 6);
        emptyView(CompleteFragment.class).performClick();
        await(() -> rows(CompleteFragment.class) == 1 && !emptyView(CompleteFragment.class).isShown());
        // Completed rows show no action button.
        assertEquals(View.GONE, row(CompleteFragment.class, RELAY_PAID).findViewById(R.id.btn_deliver).getVisibility());
    }

    @Test
    public void recreatedScreenKeepsItsThreeTabs() {
        // recreate returns a new activity, so tab must follow it or the helpers would read the
        // destroyed one.
        tab = screen.recreate().get();
        showTab(1, DeliveryFragment.class);
        await(() -> rows(DeliveryFragment.class) > 0);
    }

    @Test
    public void cancellingAWaitingOrderTakesItOffTheList() {
        // btn_forward cancels a waiting order after a confirmation dialog.
        row(WaitFragment.class, RELAY_PAID).findViewById(R.id.btn_forward).performClick();
        assertEquals("确定取消该订单吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_tittle));
        confirmDialog();
        // The row is removed locally at once, leaving 19 rows.
        await(() -> rows(WaitFragment.class) == 19);
        assertNull(row(WaitFragment.class, RELAY_PAID));
        ((MListView) list(WaitFragment.class)).setFreshStatus();
        await(() -> rows(WaitFragment.class) == 20);
        assertNull("the server no longer lists it as waiting", row(WaitFragment.class, RELAY_PAID));

        // an order handled meanwhile elsewhere: the server's refusal is shown and the row stays
        order(EXPRESS).addProperty("status", 9);
        // Status 9, set beforehand, makes the stub refuse the cancel. The refusal is shown as a
        // toast and the row count stays 20.
        row(WaitFragment.class, EXPRESS).findViewById(R.id.btn_forward).performClick();
        confirmDialog();
        await(() -> "订单不存在或已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, rows(WaitFragment.class));
    }

    @Test
    public void confirmedPickupMovesToCompleted() {
        row(WaitFragment.class, PICKUP).findViewById(R.id.btn_deliver).performClick();
        confirmDialog();
        await(() -> row(WaitFragment.class, PICKUP) == null);
        // Confirming pickup sets status 6 on the stub, the same status the completed list shows.
        assertEquals(6, order(PICKUP).get("status").getAsInt());
        showTab(2, CompleteFragment.class);
        await(() -> row(CompleteFragment.class, PICKUP) != null);
    }

    @Test
    public void expressInfoSendsTheOrderOnItsWay() {
        row(WaitFragment.class, EXPRESS).findViewById(R.id.btn_deliver).performClick();
        // The express form is opened with this order's number.
        Intent addMail = next(tab);
        assertEquals(EXPRESS, addMail.getStringExtra("orderNumber"));
        AddMailActivity mail = Robolectric.buildActivity(AddMailActivity.class, addMail).setup().get();
        // Submitting without a company is refused with a toast, and the form stays open.
        mail.findViewById(R.id.addmail_ok).performClick();
        await(() -> "请选择快递公司".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mail.isFinishing());

        mail.findViewById(R.id.rl_two).performClick();
        Intent pick = next(mail);
        ChooseCompanyActivity companies = Robolectric.buildActivity(ChooseCompanyActivity.class, pick).setup().get();
        ListView names = companies.findViewById(R.id.choose_lv);
        await(() -> names.getAdapter() != null);
        // Position 1 picks the second company, and the picker finishes at once with that choice.
        names.performItemClick(null, 1, 1);
        assertTrue(companies.isFinishing());
        shadowOf(mail).receiveResult(pick, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("中通快递", text(mail.getWindow().getDecorView(), R.id.mail_car));
        ((TextView) mail.findViewById(R.id.mail_num)).setText("ZT7788990011");
        mail.findViewById(R.id.addmail_ok).performClick();
        await(mail::isFinishing);

        JsonObject o = order(EXPRESS);
        // The saved express info moves the order to status 3, which the in-delivery list shows,
        // with the company name stored as expressCode.
        assertEquals(3, o.get("status").getAsInt());
        assertEquals("中通快递", o.get("expressCode").getAsString());
        showTab(1, DeliveryFragment.class);
        await(() -> row(DeliveryFragment.class, EXPRESS) != null);
        row(DeliveryFragment.class, EXPRESS).findViewById(R.id.btn_deliver).performClick();
        OrderFollowActivity follow = Robolectric.buildActivity(OrderFollowActivity.class, next(tab)).setup().get();
        await(() -> "ZT7788990011".equals(text(follow.getWindow().getDecorView(), R.id.order_num)));
        ListView trace = follow.findViewById(R.id.mListView);
        // Row 1 of the trace is the shipping event, built from the company name and the waybill
        // number.
        assertEquals("药店已发货，中通快递 运单号 ZT7788990011",
                text(trace.getAdapter().getView(1, null, trace), R.id.tv_route_info));
    }

    @Test
    public void relayCourierTakesTheOrder() {
        row(WaitFragment.class, RELAY_UNPAID).findViewById(R.id.btn_deliver).performClick();
        Intent choose = next(tab);
        ChooseRelayActivity relay = Robolectric.buildActivity(ChooseRelayActivity.class, choose).setup().get();
        ListView clerks = relay.findViewById(R.id.choose_lv);
        // Three couriers are listed: the first is busy and the second is free, and the free one is
        // chosen below.
        await(() -> clerks.getAdapter().getCount() == 3);
        assertEquals("忙碌", text(clerks.getAdapter().getView(0, null, clerks), R.id.item_state));
        assertEquals("空闲", text(clerks.getAdapter().getView(1, null, clerks), R.id.item_state));
        View confirm = relay.findViewById(R.id.common_base_right_title_textview);
        confirm.performClick();
        // Confirming with no courier chosen shows the toast without a server call, so no wait is
        // needed.
        assertEquals("请选择配送员", ShadowToast.getTextOfLatestToast());

        clerks.performItemClick(null, 1, 1);
        // Redrawing the chosen row shows its radio button checked.
        assertTrue(((RadioButton) clerks.getAdapter().getView(1, null, clerks).findViewById(R.id.item_cb)).isChecked());
        confirm.performClick();
        await(relay::isFinishing);
        // Passes the courier screen's result back to the orders screen.
        shadowOf(tab).receiveResult(choose, shadowOf(relay).getResultCode(), shadowOf(relay).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(relay).getResultCode());
        // The stub now stores the chosen courier's name on the order.
        assertEquals("李娜", order(RELAY_UNPAID).get("deliverClerkName").getAsString());

        showTab(1, DeliveryFragment.class);
        await(() -> row(DeliveryFragment.class, RELAY_UNPAID) != null);
        View courier = row(DeliveryFragment.class, RELAY_UNPAID).findViewById(R.id.text_phone);
        assertEquals("李娜", ((TextView) courier).getText().toString());
        // Tapping the courier opens the dialer with ACTION_DIAL and the courier's stored phone
        // number.
        courier.performClick();
        Intent dial = next(tab);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
        // a courier who left no phone number
        row(DeliveryFragment.class, "DD202406091555").findViewById(R.id.text_phone).performClick();
        assertEquals("该配送员未填写电话!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackingShowsExpressNumberTimeAndEvents() {
        showTab(1, DeliveryFragment.class);
        await(() -> row(DeliveryFragment.class, TRACKED) != null);
        row(DeliveryFragment.class, TRACKED).findViewById(R.id.btn_deliver).performClick();
        Intent intent = next(tab);
        assertEquals(TRACKED, intent.getStringExtra("orderNumber"));
        OrderFollowActivity follow = Robolectric.buildActivity(OrderFollowActivity.class, intent).setup().get();
        View header = follow.getWindow().getDecorView();
        await(() -> "SF1002003004".equals(text(header, R.id.order_num)));
        assertEquals("2024-06-09 13:25:00", text(header, R.id.order_time));
        ListView trace = follow.findViewById(R.id.mListView);
        // One header entry plus three tracking events, so event rows start at position 1.
        assertEquals(1 + 3, trace.getAdapter().getCount());
        assertEquals("2024-06-10 09:12:40", text(trace.getAdapter().getView(1, null, trace), R.id.tv_route_time));
    }

    @Test
    public void customerIsCalledFromTheDialog() {
        row(WaitFragment.class, RELAY_PAID).findViewById(R.id.wait_tell).performClick();
        // The dialog shows the number with spaces around the colon, while the call intent uses the
        // plain tel: form.
        assertEquals("tel : 13800138100", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_tittle));
        confirmDialog();
        Intent call = next(tab);
        // Confirming places the call with ACTION_CALL, unlike the courier phone, which only opens
        // the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138100", call.getDataString());

        // The title's right button opens the order scanning screen.
        tab.findViewById(R.id.common_base_right_title_textview).performClick();
        assertEquals(ScanOrderActivity.class.getName(), next(tab).getComponent().getClassName());
    }
}
