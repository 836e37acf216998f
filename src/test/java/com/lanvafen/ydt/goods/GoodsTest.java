/*
 * Tests the goods screens against the goods data held by StubServer. It covers
 * StoreManagerActivity's three tabs (all, on-shelf and off-shelf) with paging and shelving, adding
 * sizes by approval number in AddProductActivity, editing prices in EditProductActivity, and
 * keyword and history search in SearchDrugsActivity. Each test logs in and stores the factory
 * names first, then clicks through the screens. It checks both what the views show and the
 * server's records, read through sku and prices. The helpers click as a user would, then idle the
 * main looper or await, because answers arrive asynchronously.
 */
package com.lanvafen.ydt.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AddProductActivity;
import com.lanvafen.ydt.activity.EditProductActivity;
import com.lanvafen.ydt.activity.SearchDrugsActivity;
import com.lanvafen.ydt.activity.StoreManagerActivity;
import com.lanvafen.ydt.adapter.EditProductAdapter;
import com.lanvafen.ydt.bean.CompanyMapModel;
import com.lanvafen.ydt.fragment.adapter.AllGoodsAdapter;
import com.lanvafen.ydt.fragment.store.bean.GoodsResult;
import com.lanvafen.ydt.fragment.store.bean.SkuPriceInfo;
import com.lanvafen.ydt.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import server.GoodsApi;
import server.PublicApi;
import server.StubServer;

/** The goods jobs: lists, shelve, add, edit prices, search (data: stubs/server/data/goods.json). */
public class GoodsTest extends AppTest {
    /**
     * Runs before each test, so every screen starts logged in with the factory table already
     * filled.
     */
    @Before
    public void logIn() {
        login();
        // factory names, as the app keeps them from "00027"
        CompanyMapModel.Company.saveToDb(new Gson().fromJson(
                StubServer.api(PublicApi.class).data.get("factories"), Map.class));
    }

    @Test
    public void listsShowPagesOfTwentyPerTab() {
        StoreManagerActivity store = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        // Tab 0 lists all goods, and its first page holds 20 rows.
        AllGoodsAdapter all = rows(store, 0);
        assertEquals(20, all.getCount());
        View row = all.getView(0, null, null);
        assertEquals("润喉-金银花含片", text(row, R.id.product_name));
        assertEquals("南山生物制药有限公司", text(row, R.id.product_company));
        assertEquals("0.5g*48片", text(row, R.id.product_size));
        assertEquals("已上架", text(row, R.id.product_status));
        assertEquals("下架", text(row, R.id.btn_up_down));
        assertEquals(View.VISIBLE, row.findViewById(R.id.common_header_type).getVisibility());
        ListView lv = list(store, 0);
        HeaderViewListAdapter h = (HeaderViewListAdapter) lv.getAdapter();
        // With the 42002 URL unreachable, the load-more tap gets no page, and the footer must stay
        // so the user can try again.
        reachable("42002", false);
        // The last item of the header adapter is the load-more footer.
        h.getView(h.getCount() - 1, null, lv).performClick();
        awaitAnswers();
        assertEquals("a page that did not arrive leaves load-more on", 1, lv.getFooterViewsCount());
        // the footer loads page 1 (the last 3); then there is no more to load
        reachable("42002", true);
        h.getView(h.getCount() - 1, null, lv).performClick();
        await(() -> all.getCount() == 23);
        assertEquals(0, lv.getFooterViewsCount());

        // Tab 1 holds the 18 on-shelf goods (status 1) and tab 2 the 5 off-shelf ones (status 0).
        // 18 + 5 = 23, the all-tab total. Both fit in one page, so tab 2 shows no footer.
        assertStatus(rows(store, 1), 18, 1);
        AllGoodsAdapter down = rows(store, 2);
        assertStatus(down, 5, 0);
        assertEquals("上架", text(down.getView(0, null, null), R.id.btn_up_down));
        assertEquals(0, list(store, 2).getFooterViewsCount());
    }

    @Test
    public void recreatedScreenKeepsItsThreeTabs() {
        // recreate() rebuilds the activity as after a configuration change, and the off-shelf tab
        // must still load its own rows.
        StoreManagerActivity store = Robolectric.buildActivity(StoreManagerActivity.class).setup().recreate().get();
        assertStatus(rows(store, 2), 5, 0);
    }

    @Test
    public void emptyTabShowsItsEmptyViewThatReloads() {
        // Every sku is put on shelf in the server data, so the off-shelf tab gets an empty answer.
        for (JsonElement g : goods()) g.getAsJsonObject().addProperty("status", 1);
        StoreManagerActivity store = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        rows(store, 0);
        // tab is used instead of rows here, because rows waits for at least one row and would
        // never return for an empty tab.
        tab(store, 2);
        View empty = store.getDownGoodsFragment().getView().findViewById(R.id.empty_layout);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(store, 2).getVisibility());
        assertRefreshEnded(list(store, 2));

        // One sku is taken off shelf on the server, and tapping the empty view must reload and
        // show exactly that row.
        sku(2001).addProperty("status", 0);
        empty.performClick();
        await(() -> ((HeaderViewListAdapter) list(store, 2).getAdapter()).getWrappedAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list(store, 2).getVisibility());
    }

    @Test
    public void shelveFlipsInAllAndMovesBetweenTabs() {
        StoreManagerActivity store = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        AllGoodsAdapter all = rows(store, 0);
        all.getView(0, null, null).findViewById(R.id.btn_up_down).performClick();
        confirm();
        // The first all-tab row is sku 2023. After confirming, it stays in the all list with
        // status 0 instead of being removed.
        await(() -> all.getData().get(0).status == 0);
        assertEquals(20, all.getCount());
        assertEquals("已下架", text(all.getView(0, null, null), R.id.product_status));
        assertEquals(0, sku(2023).get("status").getAsInt());

        // the on-shelf tab no longer lists it; taking one off there removes its row
        AllGoodsAdapter up = rows(store, 1);
        // 17 is the 18 on-shelf goods minus 2023.
        assertEquals(17, up.getCount());
        up.getView(0, null, null).findViewById(R.id.btn_up_down).performClick();
        confirm();
        // In the on-shelf tab the unshelved row is removed, going from 17 to 16; the first row
        // there is sku 2022.
        await(() -> up.getCount() == 16);
        assertEquals(0, sku(2022).get("status").getAsInt());

        AllGoodsAdapter down = rows(store, 2);
        // 7 is the 5 off-shelf goods plus 2023 and 2022, with 2023 first.
        assertEquals(7, down.getCount());
        assertEquals(2023, down.getData().get(0).skuId);
        // changed elsewhere meanwhile: the server refuses, the row stays
        sku(2023).addProperty("status", 1);
        down.getView(0, null, null).findViewById(R.id.btn_up_down).performClick();
        confirm();
        await(() -> "商品状态已变化，请刷新后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request leaves the row count at 7.
        assertEquals(7, down.getCount());
    }

    @Test
    public void addGoodsByApprovalNumber() {
        StoreManagerActivity store = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        AllGoodsAdapter all = rows(store, 0);
        store.findViewById(R.id.common_base_right_title_textview).performClick();
        // The add screen is started for a result, so the store can reload when it comes back.
        Intent intent = shadowOf(store).getNextStartedActivityForResult().intent;
        AddProductActivity add = Robolectric.buildActivity(AddProductActivity.class, intent).setup().get();
        EditText input = add.findViewById(R.id.text_input);
        ListView sizes = add.findViewById(R.id.listView);

        // Blank input is refused before any request, so the toast is checked at once.
        input.setText("  ");
        add.findViewById(R.id.image_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        input.setText("国药准字H99999999");
        // The keyboard search action runs the same search as the button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> "未找到该批准文号的商品".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown approval number shows the empty text and hides the product view.
        assertEquals(View.VISIBLE, add.findViewById(R.id.text_empty).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.scrollView).getVisibility());

        // Finds 肤宁 with 2 sizes. Saving then fails twice: first with nothing ticked, then with a
        // ticked size that has no prices.
        search(add, "国药准字H10000010", "肤宁", 2);
        save(add);
        assertEquals("请勾选要添加的规格", ShadowToast.getTextOfLatestToast());
        tick(sizes, 0);
        save(add);
        assertEquals("请填写所勾选规格的原价和折扣价", ShadowToast.getTextOfLatestToast());
        // Row 0 of the first product gets 19 and 17 but is not saved yet while another product is
        // searched.
        price(sizes, 0, "19", "17");

        // another product: the sizes it already has can't be ticked; the first one's prices stay its own
        search(add, "国药准字Z10000007", "和胃", 3);
        assertEquals("健胃消食片", text(add.getWindow().getDecorView(), R.id.tv_product_size));
        assertEquals("北方医药集团股份有限公司", text(add.getWindow().getDecorView(), R.id.tv_product_company));
        // Row 0 of the second product is a size the store already has: it shows its price and its
        // checkbox is disabled.
        assertEquals("11.70", text(sizes.getChildAt(0), R.id.discount));
        assertTrue(!sizes.getChildAt(0).findViewById(R.id.list_checkbox).isEnabled());
        tick(sizes, 2);
        // A discount of 12 above the original 11 is refused, and a lone dot counts as no price;
        // 9.9 passes.
        price(sizes, 2, "11", "12");
        save(add);
        assertEquals("折扣价不得高于原价", ShadowToast.getTextOfLatestToast());
        price(sizes, 2, "11", ".");
        save(add);
        assertEquals("请填写所勾选规格的原价和折扣价", ShadowToast.getTextOfLatestToast());
        price(sizes, 2, "11", "9.9");
        save(add);
        await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Saving created sku 2024 for the first product's size, with propertyId 1025 and prices 19
        // and 17. It also created sku 2025 for the second product's size, with 11 and 9.9.
        assertEquals("1025 19 17", sku(2024).get("propertyId") + " " + prices(sku(2024)));
        assertEquals("11 9.9", prices(sku(2025)));

        // back on the goods screen, the lists show the new goods
        shadowOf(store).receiveResult(intent, Activity.RESULT_OK, null);
        await(() -> all.getData().get(0).skuId == 2025);
        assertEquals("0.5g*36片", all.getData().get(0).propertyValue);
    }

    @Test
    public void editPricesOfOneSize() {
        StoreManagerActivity store = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        // Row 0 of the all tab is sku 2023, shown on the edit screen as 14.00 and 12.60.
        rows(store, 0).getView(0, null, null).findViewById(R.id.btn_edit).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        EditProductActivity edit = Robolectric.buildActivity(EditProductActivity.class, intent).setup().get();
        EditText price = edit.findViewById(R.id.price), discount = edit.findViewById(R.id.discount);
        // The prices fill in asynchronously, so the test waits for the price field.
        await(() -> "14.00".equals(price.getText().toString()));
        assertEquals("12.60", discount.getText().toString());
        assertEquals("0.5g*48片", text(edit.getWindow().getDecorView(), R.id.text_size));

        // A blank discount, a lone dot and a discount of 15 against 14.00 are each refused with
        // their own toast.
        discount.setText(" ");
        saveEdit(edit);
        assertEquals("请填写折扣价", ShadowToast.getTextOfLatestToast());
        discount.setText(".");
        saveEdit(edit);
        assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
        discount.setText("15");
        saveEdit(edit);
        assertEquals("折扣价不得高于原价", ShadowToast.getTextOfLatestToast());
        price.setText("13");
        discount.setText("11.5");
        saveEdit(edit);
        await(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The server keeps 13 and 11.5 as typed, without the two decimals the screen showed on
        // load.
        assertEquals("13 11.5", prices(sku(2023)));

        // A new screen built from the same intent must read the saved prices back.
        EditProductActivity again = Robolectric.buildActivity(EditProductActivity.class, intent).setup().get();
        await(() -> "13".equals(((EditText) again.findViewById(R.id.price)).getText().toString()));
        assertEquals("11.5", ((EditText) again.findViewById(R.id.discount)).getText().toString());
    }

    @Test
    public void sizeRowReusedForAnotherSizeShowsAndEditsThatSize() {
        // Two sizes are given straight to EditProductAdapter, so no server is involved.
        SkuPriceInfo first = new SkuPriceInfo(), second = new SkuPriceInfo();
        first.originalPrice = "14.00";
        first.favorPrice = "12.60";
        second.originalPrice = "20.00";
        second.favorPrice = "18.00";
        EditProductAdapter sizes = new EditProductAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(first, second));
        View row = sizes.getView(0, null, null);
        row.findViewById(R.id.checkbox_layout).performClick();
        // scrolled: the list draws the second size into the first one's row
        sizes.getView(1, row, null);
        assertFalse(((CheckBox) row.findViewById(R.id.list_checkbox)).isChecked());
        ((EditText) row.findViewById(R.id.price)).setText("19");
        // Only second.originalPrice changed: the 19 typed after the rebind reached size 1, and
        // size 0 kept 14.00.
        assertEquals("14.00 12.60 19 18.00",
                first.originalPrice + " " + first.favorPrice + " " + second.originalPrice + " " + second.favorPrice);
    }

    @Test
    public void searchByKeywordAndFromHistory() {
        StoreManagerActivity store = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        AllGoodsAdapter all = rows(store, 0);
        // common_layout opens the search screen for a result.
        store.findViewById(R.id.common_layout).performClick();
        Intent intent = shadowOf(store).getNextStartedActivityForResult().intent;
        SearchDrugsActivity search = Robolectric.buildActivity(SearchDrugsActivity.class, intent).setup().get();
        EditText input = search.findViewById(R.id.text_input);
        ListView results = search.findViewById(R.id.search_lv);
        GridView history = search.findViewById(R.id.search_grid);

        search.findViewById(R.id.image_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        input.setText("胶囊");
        // 7 goods match 胶囊. searched waits for a new adapter with that count, so an older answer
        // cannot satisfy it.
        searched(results, 7, () -> search.findViewById(R.id.image_search).performClick());
        assertEquals(View.GONE, history.getVisibility());
        AllGoodsAdapter found = (AllGoodsAdapter) results.getAdapter();
        for (GoodsResult.Result r : found.getData()) assertTrue(r.generalName.contains("胶囊"));

        // shelve from the results: flips in place, and the goods screen reloads when it gets the result
        GoodsResult.Result first = found.getData().get(0);
        int was = first.status;
        // Shelving from the results flips the status in place and sets RESULT_OK, which makes the
        // store reload when it gets the result.
        found.getView(0, null, null).findViewById(R.id.btn_up_down).performClick();
        confirm();
        await(() -> first.status != was);
        assertEquals(first.status, sku(first.skuId).get("status").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(store).receiveResult(intent, Activity.RESULT_OK, null);
        await(() -> all.getData().stream().anyMatch(r -> r.skuId == first.skuId && r.status != was));

        // history: the keyboard search shows the results too; cleared text shows the terms, a tapped one is searched
        input.setText("");
        input.setText("片");
        // 片 matches 13 goods.
        searched(results, 13, () -> input.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(View.VISIBLE, results.getVisibility());
        // History is a JSON array in shared preferences, with the newest term first.
        assertEquals("[\"片\",\"胶囊\"]", SharedPreferencesUtil.Build(search).getStringValue("search_name_json", ""));
        input.setText("");
        // The cleared text shows the history grid, and idle runs the queued UI work so the grid
        // holds both terms.
        idle();
        assertEquals(2, history.getAdapter().getCount());
        // Cell 1 holds the older term, 胶囊, so tapping it gives its 7 results again and puts it
        // back in the input.
        View cell = history.getChildAt(1);
        searched(results, 7, () -> history.performItemClick(cell, 1, 1));
        assertEquals(firstText(cell), input.getText().toString());

        input.setText("不存在的药");
        // No match gives an empty list whose empty view shows the no-goods text.
        searched(results, 0, () -> search.findViewById(R.id.image_search).performClick());
        assertEquals("没有找到相关商品", text((View) results.getEmptyView(), R.id.text_empty));
    }

    // --- the screens' parts ---

    /** Selects the tab as the user taps it, and waits for its first page. */
    private AllGoodsAdapter rows(StoreManagerActivity store, int tab) {
        tab(store, tab);
        AllGoodsAdapter rows = (AllGoodsAdapter) ((HeaderViewListAdapter) list(store, tab).getAdapter())
                .getWrappedAdapter();
        await(() -> rows.getCount() > 0);
        return rows;
    }

    private static void tab(StoreManagerActivity store, int tab) {
        // Clicking the tab view switches tabs as a tap does, and idle runs the work the switch
        // posted.
        store.tabHost.getTabWidget().getChildTabViewAt(tab).performClick();
        idle();
    }

    private static ListView list(StoreManagerActivity store, int tab) {
        // Tabs 0, 1 and 2 map to the all, on-shelf and off-shelf fragments; any other number falls
        // to the off-shelf fragment.
        return (ListView) (tab == 0 ? store.getAllGoodsFragment() : tab == 1 ? store.getUpGoodsFragment()
                : store.getDownGoodsFragment()).getView().findViewById(R.id.lv);
    }

    private static void assertStatus(AllGoodsAdapter rows, int count, int status) {
        assertEquals(count, rows.getCount());
        // It also checks every row's status, so a row on the wrong tab fails.
        for (GoodsResult.Result r : rows.getData()) assertEquals(status, r.status);
    }

    /** Does the search step, then waits for that search's own answer: a new result list with that many rows. */
    private static void searched(ListView results, int count, Runnable step) {
        ListAdapter shown = results.getAdapter();
        step.run();
        await(() -> results.getAdapter() != shown && results.getAdapter().getCount() == count);
    }

    private static void search(AddProductActivity add, String number, String name, int sizes) {
        ((EditText) add.findViewById(R.id.text_input)).setText(number);
        add.findViewById(R.id.image_search).performClick();
        // It waits for both the product name and the number of size rows, so a previous product's
        // rows cannot pass.
        await(() -> name.equals(text(add.getWindow().getDecorView(), R.id.tv_product_name))
                && ((ListView) add.findViewById(R.id.listView)).getChildCount() == sizes);
    }

    private static void tick(ListView sizes, int row) {
        // Rows come from getChildAt, so only sizes already laid out in the list can be ticked or
        // priced.
        sizes.getChildAt(row).findViewById(R.id.checkbox_layout).performClick();
    }

    private static void price(ListView sizes, int row, String original, String discount) {
        ((EditText) sizes.getChildAt(row).findViewById(R.id.price)).setText(original);
        ((EditText) sizes.getChildAt(row).findViewById(R.id.discount)).setText(discount);
    }

    private static void save(AddProductActivity add) {
        // Unlike saveEdit, no dialog is confirmed; idle runs what the click posted before the
        // toast is read.
        add.findViewById(R.id.common_base_right_title_textview).performClick();
        idle();
    }

    private static void saveEdit(EditProductActivity edit) {
        edit.findViewById(R.id.common_base_right_title_textview).performClick();
        // Editing asks for confirmation, so the dialog's positive button is clicked after the
        // save.
        confirm();
    }

    private static void confirm() {
        // It takes the latest dialog, so it must be called right after the click that opened one.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work is done before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }


    private static String firstText(View v) {
        // Depth-first search that returns the first TextView's text, or null when the view holds
        // none.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    // --- the server's state ---

    private static Iterable<JsonElement> goods() {
        // This is the goods array the server answers from, so changes made here show in the next
        // request.
        return StubServer.api(GoodsApi.class).data.getAsJsonArray("goods");
    }

    private static JsonObject sku(long id) {
        for (JsonElement g : goods())
            if (g.getAsJsonObject().get("skuId").getAsLong() == id) return g.getAsJsonObject();
        // An unknown sku fails the test instead of returning null.
        throw new AssertionError("no sku " + id);
    }

    private static String prices(JsonObject sku) {
        // Gives the original price, then the favor price, for example 13 11.5.
        return sku.get("originalPrice").getAsString() + " " + sku.get("favorPrice").getAsString();
    }
}
