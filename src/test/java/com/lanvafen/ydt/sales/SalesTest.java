/*
 * Each test logs in first (JUnit runs logIn before every test), then builds SalesActivity or
 * HistoryRecordActivity and reads figures loaded from the sales data. The second test drives one
 * HistoryRecordActivity through sorting, the filter panel, a confirm, a cancel and an empty range.
 * Every step starts from the list left by the step before, so their order matters. In that data
 * the month holds 8 orders for 280.5 and the week 170.9, while history lists 8 goods rows for 9
 * orders totalling 351.00.
 */
package com.lanvafen.ydt.sales;

import static com.lanvafen.ydt.sales.AccountTest.pick;
import static com.lanvafen.ydt.sales.AccountTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.HistoryRecordActivity;
import com.lanvafen.ydt.activity.SalesActivity;
import com.lanvafen.ydt.activity.SearchDrugsActivity;
import com.lanvafen.ydt.adapter.SearchGridAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Sales summary and history against the sales records of stubs/server/data/sales.json (dated days before today). */
public class SalesTest extends AppTest {

    @Before
    public void logIn() {
        login();
    }

    @Test
    public void summaryShowsTheMonthAndWeekAndOpensAllRecords() {
        SalesActivity screen = Robolectric.buildActivity(SalesActivity.class).setup().get();
        TextView money = screen.findViewById(R.id.money);
        // The order count and week total are read only after money shows the month's total, so
        // they are checked after the load.
        await(() -> money.getText().toString().equals("280.5"));
        assertEquals("8", ((TextView) screen.findViewById(R.id.order_value)).getText().toString());
        assertEquals("170.9", ((TextView) screen.findViewById(R.id.week_money)).getText().toString());
        act(screen, "全部记录");
        // next gives the intent that the 全部记录 control started.
        assertEquals(HistoryRecordActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void historyListsSoldGoodsInOrderAndByTheConfirmedFilter() {
        HistoryRecordActivity screen = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.history_listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        assertRow(list, "感冒灵颗粒", "10g*9袋 ×6", "¥94.80");
        assertEquals("订单笔数：9", text(screen.getWindow().getDecorView(), R.id.tv_order_number));
        assertEquals("订单金额：¥351.00", text(screen.getWindow().getDecorView(), R.id.tv_order_price));
        act(screen, "按销售额排序");
        // After sorting by sales amount, 红霉素软膏 moves to the top in place of 感冒灵颗粒.
        await(() -> text(row(list, 0), R.id.name).equals("红霉素软膏"));

        // filter panel: the first catalogue (感冒用药) and the default month; a start after the end is refused
        screen.findViewById(R.id.text_screen).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.screen_pop).getVisibility());
        GridView grid = screen.findViewById(R.id.pop_gridView);
        // The panel's grid fills with 4 catalogues once loaded.
        await(() -> grid.getAdapter().getCount() == 4);
        View cold = row(grid, 0).findViewById(R.id.button);
        cold.performClick();
        // drawn again, as when scrolled away and back, the button shows the choice and a tap takes it off
        View again = row(grid, 0).findViewById(R.id.button);
        // getCreatedFromResId names the drawable the background came from, here the selected state
        // after one tap.
        assertEquals(R.drawable.btn_product_item_selected, shadowOf(again.getBackground()).getCreatedFromResId());
        again.performClick();
        // A second tap on a chosen catalogue clears the adapter's selection.
        assertNull(((SearchGridAdapter) grid.getAdapter()).getSelected());
        // A third tap chooses it again, so the first catalogue is part of the filter confirmed
        // later.
        again.performClick();
        // a button reused for another catalogue shows that one's choice
        View other = grid.getAdapter().getView(1, (View) again.getParent(), grid).findViewById(R.id.button);
        // Catalogue 1 is not chosen, so the reused button must not keep the selected background.
        assertEquals(R.drawable.btn_product_item_edit, shadowOf(other.getBackground()).getCreatedFromResId());
        // January 1 of next year falls after the default end, so the start is refused with
        // date_start_tip.
        pick(screen, R.id.open_time, Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1);
        assertEquals(screen.getString(R.string.date_start_tip), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset(); // the refused start is not kept: today is still a valid end
        Calendar today = Calendar.getInstance();
        pick(screen, R.id.close_time, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        // Today as the end raises no toast, which shows the refused start was not stored.
        assertNull(ShadowToast.getTextOfLatestToast());
        act(screen, "确定");
        // Confirmed with the first catalogue: 2 rows led by 板蓝根颗粒 totalling ¥132.30, and the panel
        // closes.
        await(() -> list.getAdapter().getCount() == 2);
        assertRow(list, "板蓝根颗粒", "10g*20袋 ×3", "¥37.50");
        assertEquals("订单金额：¥132.30", text(screen.getWindow().getDecorView(), R.id.tv_order_price));
        assertEquals(View.GONE, screen.findViewById(R.id.screen_pop).getVisibility());

        // a choice changed and cancelled is not sent: the list stays filtered by the confirmed one
        screen.findViewById(R.id.text_screen).performClick();
        // This tap takes the first catalogue off again, then 取消 drops the change.
        cold.performClick();
        act(screen, "取消");
        act(screen, "按销售额排序");
        // A new sort must still send the confirmed filter: 2 rows, with 感冒灵颗粒 first by sales
        // amount.
        await(() -> text(row(list, 0), R.id.name).equals("感冒灵颗粒"));
        assertEquals(2, list.getAdapter().getCount());

        // a range with no sales shows the empty view
        screen.findViewById(R.id.text_screen).performClick();
        // The whole of 2020 holds none of the records, which are dated days before today.
        pick(screen, R.id.open_time, 2020, 1, 1);
        pick(screen, R.id.close_time, 2020, 12, 31);
        act(screen, "确定");
        await(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());

        // The title bar's right icon opens drug search.
        screen.findViewById(R.id.common_base_toptitle_right_img).performClick();
        assertEquals(SearchDrugsActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    /**
     * Checks only the first row's name, size and money.
     */
    private static void assertRow(ListView list, String name, String size, String money) {
        View row = row(list, 0);
        assertEquals(name, text(row, R.id.name));
        assertEquals(size, text(row, R.id.size));
        assertEquals(money, text(row, R.id.money));
    }
}
