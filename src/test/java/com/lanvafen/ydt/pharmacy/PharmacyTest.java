/*
 * Robolectric tests that drive the pharmacy management screen and its editor screens against the
 * stub server's pharmacy record. Most tests open the manager screen with open(), which waits until
 * the shop name has loaded. They then tap a row and build the editor activity from the intent the
 * manager started, since Robolectric does not launch it on its own. After a submit they check the
 * toast and read the saved value straight from the stub record through pharmacy(). Finally back()
 * pauses and resumes the manager so it reloads and shows the new value.
 */
package com.lanvafen.ydt.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonObject;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.MedicalShopManagerActivity;
import com.lanvafen.ydt.activity.MerInfoActivity;
import com.lanvafen.ydt.activity.ShopAddressActivity;
import com.lanvafen.ydt.activity.ShopAddressChooseActivity;
import com.lanvafen.ydt.activity.ShopIntroduceActivity;
import com.lanvafen.ydt.activity.ShopTelActivity;
import com.lanvafen.ydt.activity.ShopTimeActivity;
import com.lanvafen.ydt.bean.CityEntity;
import com.lanvafen.ydt.cityplace.CityChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PharmacyApi;
import server.PublicApi;
import server.StubServer;

/** The pharmacy information jobs (data: stubs/server/data/pharmacy.json). */
public class PharmacyTest extends AppTest {
    /**
     * Runs before every test, so each screen's requests carry a logged-in session; the logo test
     * later drops that session to see the refusal.
     */
    @Before
    public void logIn() {
        login(); // the start (fillUrls) keeps the region names of "00021" too
    }

    @Test
    public void detailsShowThePharmacy() {
        // open() returns only after the shop name is non-empty, so every other row is already
        // filled when the asserts run.
        MedicalShopManagerActivity shop = open().get();
        assertEquals("康宁大药房", text(shop, R.id.tv_shopname));
        assertEquals("上海市上海市黄浦区", text(shop, R.id.tv_address));
        assertEquals("西藏中路168号", text(shop, R.id.tv_detail_address));
        assertEquals("08:00-  22:00", text(shop, R.id.tv_open_close));
        assertEquals("021-63221234", text(shop, R.id.tv_tel));
        // The expected introduction is read from the stub record rather than written out, so the
        // test follows whatever the data file holds.
        assertEquals(pharmacy().get("introduce").getAsString(), text(shop, R.id.tv_introduce));
    }

    @Test
    public void emptyDetailsShowThePlaceholders() {
        // Removing the keys has to happen before open(), because the screen loads the record only
        // when it starts.
        for (String k : new String[]{"openTime", "telephone", "introduce"}) pharmacy().remove(k);
        MedicalShopManagerActivity shop = open().get();
        assertEquals("点我完善药店的营业时间", text(shop, R.id.tv_open_close));
        // Only the hours row gets a placeholder text; an absent telephone or introduction shows as
        // an empty string.
        assertEquals("", text(shop, R.id.tv_tel));
        assertEquals("", text(shop, R.id.tv_introduce));
        shop.findViewById(R.id.ll_time).performClick();
        Intent intent = shadowOf(shop).getNextStartedActivity();
        // With no hours saved, the time editor is started with an empty "from_previous" extra, so
        // it opens with no preset times.
        assertEquals("", intent.getStringExtra("from_previous"));
        ShopTimeActivity time = Robolectric.buildActivity(ShopTimeActivity.class, intent).setup().get();
        // Submitting with no time chosen must only toast, with nothing saved and the screen left
        // open.
        time.findViewById(R.id.btn_sumbit).performClick();
        assertEquals("请先选择营业时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneIsCheckedSavedAndShown() {
        ActivityController<MedicalShopManagerActivity> c = open();
        c.get().findViewById(R.id.ll_tel).performClick();
        ShopTelActivity tel = Robolectric.buildActivity(ShopTelActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        EditText field = tel.findViewById(R.id.et_tel);
        assertEquals("021-63221234", field.getText().toString());
        // A too-short number and empty text both get the same toast; submit is tapped again on
        // each pass, so each toast comes from its own check.
        for (String wrong : new String[]{"12345", ""}) {
            field.setText(wrong);
            tel.findViewById(R.id.btn_sumbit).performClick();
            assertEquals("请填写正确的电话号码", ShadowToast.getTextOfLatestToast());
        }
        field.setText("13912345678");
        tel.findViewById(R.id.btn_sumbit).performClick();
        // Saving goes through the stub server without blocking, so the test waits for the editor
        // to finish before reading the toast and the record.
        await(tel::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13912345678", pharmacy().get("telephone").getAsString());
        // The manager has to reload after the editor closes before its telephone row can show the
        // new number.
        back(c, R.id.tv_tel, "13912345678");
    }

    @Test
    public void hoursArePickedCheckedAndSaved() {
        ActivityController<MedicalShopManagerActivity> c = open();
        c.get().findViewById(R.id.tv_open_close).performClick();
        ShopTimeActivity time = Robolectric.buildActivity(ShopTimeActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        // The picker starts from the saved 08:00 and 22:00.
        assertEquals("08:00", text(time, R.id.tv_starttime));
        assertEquals("22:00", text(time, R.id.tv_endtime));
        // Setting the end to 07:30 puts it before the 08:00 start, so the next submit is refused
        // with the ordering toast.
        pick(time, R.id.ll_endtime, 7, 30);
        assertEquals("07:30", text(time, R.id.tv_endtime));
        time.findViewById(R.id.btn_sumbit).performClick();
        assertEquals("开始时间不能晚于截止时间，截止时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        // Moving the start to 06:45 puts it before the 07:30 end, so this submit passes and saves.
        pick(time, R.id.ll_starttime, 6, 45);
        time.findViewById(R.id.btn_sumbit).performClick();
        await(time::isFinishing);
        // Opening and closing times are stored as two separate fields in the record.
        assertEquals("06:45 07:30", pharmacy().get("openTime").getAsString() + " " + pharmacy().get("closeTime").getAsString());
        // The manager row joins the two times with a hyphen and two spaces, the same layout as
        // "08:00-  22:00" in the details test.
        back(c, R.id.tv_open_close, "06:45-  07:30");
    }

    /** Opens the time picker of a row and chooses the time. */
    private static void pick(Activity a, int row, int hour, int min) {
        // The tap opens a picker dialog; getLatestDialog returns that dialog because nothing else
        // opens between the tap and the read.
        a.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.hour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.min)).setValue(min);
        picker.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void introductionCountsAndSaves() {
        ActivityController<MedicalShopManagerActivity> c = open();
        c.get().findViewById(R.id.ll_introduce).performClick();
        ShopIntroduceActivity intro = Robolectric.buildActivity(ShopIntroduceActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        EditText field = intro.findViewById(R.id.et_introduce);
        assertEquals(pharmacy().get("introduce").getAsString(), field.getText().toString());
        field.setText("");
        // The counter reads "length/2000" and updates as the text changes; empty text gives 0.
        assertEquals("0/2000", text(intro, R.id.textcount));
        intro.findViewById(R.id.btn_sumbit).performClick();
        // Empty text is refused with a toast instead of being saved.
        assertEquals("请输入药店简介信息后再点击保存", ShadowToast.getTextOfLatestToast());
        field.setText("二十四小时营业");
        // The seven characters of "二十四小时营业" give 7/2000.
        assertEquals("7/2000", text(intro, R.id.textcount));
        intro.findViewById(R.id.btn_sumbit).performClick();
        await(intro::isFinishing);
        assertEquals("二十四小时营业", pharmacy().get("introduce").getAsString());
        back(c, R.id.tv_introduce, "二十四小时营业");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void logoIsCroppedUploadedAndShown() throws Exception {
        StubServer.https();
        MedicalShopManagerActivity shop = open().get();
        ImageView logo = shop.findViewById(R.id.iv_add_shop);
        // The logo first shows the server's image, 64 pixels wide; time has to pass for it to load
        // before the taps that follow.
        awaitLettingTimePass(() -> width(logo) == 64);
        ShadowActivity screen = shadowOf(shop);
        // the camera: its photo goes to the cropper
        choose(shop, "拍照");
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        // The camera is asked with request code 2 and the album with 1; the two differ so the
        // screen can tell their results apart.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " 2", camera.intent.getAction() + " " + camera.requestCode);
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        // A camera result starts the cropper on the same Uri the camera was told to write to.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), screen.getNextStartedActivity().getData());
        // the album: the picked image is cropped, uploaded and shown
        choose(shop, "从相册选择");
        ShadowActivity.IntentForResult album = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + " 1", album.intent.getAction() + " " + album.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        screen.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        // The cropper opens on the picked Uri with request code 3.
        assertEquals(picked + " 3", crop.intent.getData() + " " + crop.requestCode);
        // A 150 by 150 solid red bitmap stands for the cropped image; its width tells it apart
        // from the 64-pixel logo the server sent.
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        await(() -> width(logo) == 150);
        // The centre pixel at (75, 75) must be close to pure red, so the screen shows the cropped
        // bitmap itself.
        int pixel = ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(75, 75);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16);
        // After the upload the record holds a logo URL with a "v=" parameter on the end.
        assertTrue(pharmacy().get("logoImage").getAsString().startsWith("http://api.example/pharmacy/logo?id=1&v="));
        // with the session gone, the server refuses
        StubServer.start().reset();
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The width of the image shown, or 0 when it is none from the server. */
    private static int width(ImageView view) {
        // Any drawable that is not a BitmapDrawable counts as 0, so waiting for a given width also
        // waits for the image to load.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    /** Taps the logo and the bottom dialog's button of that text. */
    private static void choose(Activity a, String button) {
        // The tap on the logo opens the bottom dialog that holds the choice buttons.
        a.findViewById(R.id.iv_add_shop).performClick();
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.dialogParentLinear);
        // Every child Button whose text matches is clicked; if no text matches, nothing is tapped
        // and the test fails later when no intent appears.
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (buttons.getChildAt(i) instanceof Button && button.equals(((Button) buttons.getChildAt(i)).getText().toString()))
                buttons.getChildAt(i).performClick();
    }

    @Test
    public void addressFromRegionAndMapIsSaved() {
        ActivityController<MedicalShopManagerActivity> c = open();
        c.get().findViewById(R.id.ll_location).performClick();
        Intent it = shadowOf(c.get()).getNextStartedActivity();
        // The location row passes the stored latitude along as a double extra; 0 is only the
        // default when the extra is absent.
        assertEquals(31.233, it.getDoubleExtra("latitude", 0), 1e-9);
        ShopAddressActivity address = Robolectric.buildActivity(ShopAddressActivity.class, it).setup().get();
        assertEquals("上海市上海市黄浦区", text(address, R.id.tv_show_address));
        assertEquals("西藏中路168号", text(address, R.id.et_address));

        // the region: province, city, county from the region service
        address.findViewById(R.id.rl_location).performClick();
        ShadowActivity.IntentForResult regionAsked = shadowOf(address).getNextStartedActivityForResult();
        CityChooseActivity region = Robolectric.buildActivity(CityChooseActivity.class, regionAsked.intent).setup().get();
        ListView regions = region.findViewById(R.id.showList);
        // Each tap waits for that level's list to load before choosing: province, then city, then
        // county.
        tap(regions, "浙江省");
        tap(regions, "宁波市");
        tap(regions, "鄞州区");
        // The title bar's back image ends the chooser, leaving the choice as its result code and
        // intent.
        region.findViewById(R.id.common_base_toptitle_left_img).performClick();
        shadowOf(address).receiveResult(regionAsked.intent, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        // The label is built by the address screen from the chosen names, and the test checks that
        // text exactly as it comes out.
        assertEquals("浙江省市宁波市区", text(address, R.id.tv_show_address));

        // the position: nearby places, then a keyword search in the located city
        address.findViewById(R.id.iv_location).performClick();
        ShadowActivity.IntentForResult mapAsked = shadowOf(address).getNextStartedActivityForResult();
        ShopAddressChooseActivity map = Robolectric.buildActivity(ShopAddressChooseActivity.class, mapAsked.intent).setup().get();
        ListView places = map.findViewById(R.id.lv);
        // Nearby places load after the position is found, so the test waits until the list has
        // rows.
        await(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        assertEquals("人民广场", ((PoiInfo) places.getAdapter().getItem(0)).name);
        ((EditText) map.findViewById(R.id.searchkey)).setText("药房");
        await(() -> places.getAdapter().getCount() == 2);
        tap(places, "仁和药房");
        shadowOf(address).receiveResult(mapAsked.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        EditText detail = address.findViewById(R.id.et_address);
        // Choosing a place fills the detail field with that place's address, replacing the text
        // typed earlier.
        assertEquals("上海市静安区北京西路88号", detail.getText().toString());

        // A single space counts as empty, so the save is refused.
        detail.setText(" ");
        address.findViewById(R.id.btn_sumbit).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        detail.setText("鄞州区天童南路8号");
        address.findViewById(R.id.btn_sumbit).performClick();
        await(address::isFinishing);
        // The saved ids are 330000 and 330200, and the county prints as null, so no county value
        // is stored. The latitude 31.236 comes from the chosen map place, not from the 31.233 the
        // screen started with.
        assertEquals("330000 330200 null 31.236", pharmacy().get("provinceId").getAsString() + " "
                + pharmacy().get("cityId").getAsString() + " " + pharmacy().get("countyId") + " " + pharmacy().get("latitude"));
        back(c, R.id.tv_detail_address, "鄞州区天童南路8号");
        // After reloading, the address row shows the province and city names.
        assertEquals("浙江省宁波市", text(c.get(), R.id.tv_address));
    }

    @Test
    public void aCityWithoutCountiesStaysChosenAndBackStepsUp() {
        // The stub region data is edited before the chooser opens, so its first request already
        // gets a city with no counties.
        StubServer.api(PublicApi.class).data.getAsJsonArray("regions").get(2).getAsJsonObject()
                .getAsJsonArray("children").get(1).getAsJsonObject().remove("children"); // 宁波市 has no counties
        CityChooseActivity region = Robolectric.buildActivity(CityChooseActivity.class).setup().get();
        ListView regions = region.findViewById(R.id.showList);
        tap(regions, "浙江省");
        tap(regions, "宁波市");
        // Tapping a city with no counties shows a loading dialog; the test waits for it to close
        // before tapping again.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        // The city list stays on screen, so another city can still be chosen and its counties
        // load.
        tap(regions, "杭州市"); // the cities are still listed
        await(() -> row(regions, "上城区") >= 0);
        // Each back key press goes up one level instead of finishing: from the counties to the
        // cities, where 宁波市 is listed, then to the provinces, where 北京市 is listed.
        for (String upper : new String[]{"宁波市", "北京市"}) {
            region.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            region.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(region.isFinishing());
            await(() -> row(regions, upper) >= 0);
        }
    }

    /** Waits for the list to hold a row of that name, then taps it. */
    private static void tap(ListView list, String name) {
        // The lists fill from the region service or the map search without blocking, so the row is
        // looked up only once it exists.
        await(() -> row(list, name) >= 0);
        list.performItemClick(null, row(list, name), 0);
    }

    /**
     * Returns the first position whose item name equals the given text, or -1 while there is no
     * adapter or no match. Items must be PoiInfo or CityEntity.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (name.equals(item instanceof PoiInfo ? ((PoiInfo) item).name : ((CityEntity) item).getName())) return i;
        }
        return -1;
    }

    @Test
    public void mapLeftBeforeAFixWithACityLocatesAgainOnReturn() {
        ActivityController<ShopAddressChooseActivity> map;
        // The property is cleared in the finally block, so the failing position affects only the
        // first start of the screen and no later test.
        System.setProperty("location.fix", "31.230416,121.473701,"); // a fix without a city
        try {
            map = Robolectric.buildActivity(ShopAddressChooseActivity.class).setup();
            // Without a city the screen cannot search nearby and shows the failure toast.
            await(() -> "定位失败!".equals(ShadowToast.getTextOfLatestToast()));
            // Stopping the screen before any usable position arrives sets up the return path that
            // the test is about.
            map.pause().stop();
        } finally {
            System.clearProperty("location.fix");
        }
        // Coming back with the property cleared starts locating again, and this time the nearby
        // places load.
        map.restart().resume();
        ListView places = map.get().findViewById(R.id.lv);
        await(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
    }

    @Test
    public void merchantInfoItemsToastWhenTapped() {
        // This screen does not use the stub server; its items only toast which item was tapped.
        MerInfoActivity info = Robolectric.buildActivity(MerInfoActivity.class).setup().get();
        View item = info.findViewById(R.id.item02);
        assertEquals("营业执照", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        item.findViewById(R.id.tv_pic_upload).performClick();
        assertEquals("点击第二个条目", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.item07).findViewById(R.id.tv_pic_upload).performClick();
        assertEquals("点击第7个条目", ShadowToast.getTextOfLatestToast());
    }

    /** Back on the pharmacy screen (it reloads on resume), the row shows the new value. */
    private static void back(ActivityController<MedicalShopManagerActivity> c, int id, String shown) {
        // The manager reloads its details on resume, and the new value appears only after that
        // load arrives, so the check waits.
        c.pause().resume();
        await(() -> shown.equals(text(c.get(), id)));
    }

    /** The pharmacy screen, as Home starts it, once its details have arrived. */
    static ActivityController<MedicalShopManagerActivity> open() {
        // setup() runs create, start and resume, the same start Home gives; the wait makes sure
        // the details request has answered.
        ActivityController<MedicalShopManagerActivity> c = Robolectric.buildActivity(MedicalShopManagerActivity.class).setup();
        await(() -> !text(c.get(), R.id.tv_shopname).isEmpty());
        return c;
    }

    static JsonObject pharmacy() {
        // Returns the stub server's live record for pharmacy "1", so edits to it change what the
        // screen loads next, and saves show up in it.
        return StubServer.api(PharmacyApi.class).data.getAsJsonObject("pharmacies").getAsJsonObject("1");
    }
}
