/*
 * Drives the scan flow from CaptureActivity, where the QR link arrives in the "result" extra or is
 * typed into capture_preview and submitted. The scanner opens ScanPersonInfoActvity for
 * SM20240620101, ScanOrderDetailActivity for the paid order SM20240620102, or toasts. Screens are
 * chained by building the next activity from the intent the previous one started.
 * StubServer.api(ScanApi.class) is read to check what each step sent, and its data is edited
 * before a screen loads. The serial-number test writes a real PNG to the path the camera request
 * names and feeds it back through receiveResult.
 */
package com.lanvafen.ydt.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.PhotoViewActivity;
import com.lanvafen.ydt.activity.ScanOrderDetailActivity;
import com.lanvafen.ydt.activity.ScanPersonInfoActvity;
import com.lanvafen.ydt.activity.ScanResultActivity;
import com.lanvafen.ydt.activity.ScanResultTwoActivity;
import com.lanvafen.ydt.activity.UploadSerialNumber;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ScanApi;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import server.StubServer;

/**
 * A scanned QR code (its order data), a prescription's patient, drugs and receipt (47002/47003), shipping (46012),
 * and the photos of serial numbers.
 */
public class QrScanTest extends AppTest {
    /**
     * The order number is appended to this prefix to make each scanned code.
     */
    private static final String QR = "http://api.example/qrcode?orderNumber=";

    @Test
    public void scannerOpensThePatientStepOrTheOrderByTheCodesData() {
        login();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("result", QR + "SM20240620101")).setup().get();
        // A code passed in the "result" extra is handled on start with no tap; 0101 leads to the
        // patient step.
        assertEquals(ScanPersonInfoActvity.class.getName(), awaitNext(scanner).getComponent().getClassName());
        EditText field = scanner.findViewById(R.id.capture_preview);
        field.setText(QR + "SM20240620102");
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        Intent order = awaitNext(scanner);
        assertEquals(ScanOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The detail screen gets the scanned order's data in qrcode_data.
        assertTrue(order.hasExtra("qrcode_data"));
        field.setText(QR + "SM00000000000");
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        await(() -> "无效的二维码".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown order number only toasts and starts nothing.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void prescriptionTakesPatientDrugsAndReceipt() {
        ScanPersonInfoActvity person = start(ScanPersonInfoActvity.class, scan("SM20240620101"));
        EditText phone = person.findViewById(R.id.et_phone);
        person.findViewById(R.id.btn_ok).performClick();
        // An empty phone and a 5-digit phone give two different toasts; 13912340000 passes.
        assertEquals("请填写患者手机号码!", ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        person.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写正确的手机号码!", ShadowToast.getTextOfLatestToast());
        phone.setText("13912340000");
        ((EditText) person.findViewById(R.id.et_name)).setText("张三");
        person.findViewById(R.id.btn_ok).performClick();

        ScanResultActivity drugs = start(ScanResultActivity.class, shadowOf(person).getNextStartedActivity());
        ListView list = drugs.findViewById(R.id.lv);
        // getChildAt counts laid-out rows, so these are the first two rows shown.
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("康华—阿莫西林胶囊 0.25g*24粒 1", text(first, R.id.tv_name) + " " + text(first, R.id.tv_format)
                + " " + text(first, R.id.et_num));
        ((EditText) first.findViewById(R.id.et_number)).setText("7");
        // A number typed in the first row fills et_number in the rows below it.
        assertEquals("7", text(second, R.id.et_number));
        first.findViewById(R.id.btn_minus).performClick();
        second.findViewById(R.id.btn_minus).performClick();
        second.findViewById(R.id.btn_minus).performClick();
        second.findViewById(R.id.btn_minus).performClick();
        // The first row goes 1 to 0 and the second reaches 0 after three taps, so every count is
        // zero and scan_next refuses.
        assertEquals("0", text(second, R.id.et_num));
        drugs.findViewById(R.id.scan_next).performClick();
        assertEquals("请增加药品数量", ShadowToast.getTextOfLatestToast());
        // One add leaves counts 0 and 1, which the server later records as [0,1].
        second.findViewById(R.id.btn_add).performClick();
        drugs.findViewById(R.id.scan_next).performClick();
        // This one intent is replayed into three ScanResultTwoActivity instances below.
        Intent receipt = shadowOf(drugs).getNextStartedActivity();

        // "continue" without a number: recorded as unfinished, and the scanner opens again
        ScanResultTwoActivity two = start(ScanResultTwoActivity.class, receipt);
        two.findViewById(R.id.btn_scan).performClick();
        await(two::isFinishing);
        assertEquals(CaptureActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = StubServer.api(ScanApi.class).order("SM20240620101");
        // The patient's phone and name and the drug counts from the earlier steps are stored with
        // status 0.
        assertEquals("0 13912340000 张三 [0,1]", order.get("status") + " " + order.get("telephone").getAsString() + " "
                + order.get("fullName").getAsString() + " " + counts(order));
        // OK with the receipt number: the order is finished; once finished it takes no other
        two = start(ScanResultTwoActivity.class, receipt);
        ((EditText) two.findViewById(R.id.scan_edit)).setText("LS99001");
        // scan_zoom mirrors the typed receipt number.
        assertEquals("LS99001", text(two.getWindow().getDecorView(), R.id.scan_zoom));
        two.findViewById(R.id.btn_ok).performClick();
        await(two::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Status 6 and the receipt list mark the order finished.
        assertEquals("6 [\"LS99001\"]", StubServer.api(ScanApi.class).order("SM20240620101").get("status") + " "
                + StubServer.api(ScanApi.class).order("SM20240620101").get("receipts"));
        ScanResultTwoActivity again = start(ScanResultTwoActivity.class, receipt);
        again.findViewById(R.id.btn_ok).performClick();
        await(() -> "该订单已完成".equals(ShadowToast.getTextOfLatestToast()));
        // The third screen, on a finished order, toasts and stays open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void firstDrugsNumberFillsTheRowsShownAndARowReusedBelowCopiesNothing() {
        // The server data is edited before the screen loads: ten copies of the second drug make
        // the list longer than the screen, so row views get reused.
        JsonArray drugs = StubServer.api(ScanApi.class).data.getAsJsonArray("qrcodes").get(0).getAsJsonObject()
                .getAsJsonArray("goodsSkuList");
        for (int i = 0; i < 10; i++) drugs.add(drugs.get(1).deepCopy());
        ListView list = start(ScanResultActivity.class, scan("SM20240620101")).findViewById(R.id.lv);
        ((EditText) list.getChildAt(0).findViewById(R.id.et_number)).setText("7");
        // On first display the last row shown already copies the 7.
        assertEquals("7", text(list.getChildAt(list.getChildCount() - 1), R.id.et_number));
        // scrolled to the end and back: the rows shown all take the next number
        list.setSelection(list.getCount() - 1);
        // Idling runs the scroll's layout passes, so rows are recycled before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) list.getChildAt(0).findViewById(R.id.et_number)).setText("8");
        // After scrolling down and back, typing 8 still reaches every row shown.
        for (int i = 1; i < list.getChildCount(); i++) assertEquals("8", text(list.getChildAt(i), R.id.et_number));
        // the list draws a row further down into the first row's view: typed there, it copies nothing
        View first = list.getChildAt(0);
        // Position childCount is off screen; binding it into the first row's view gives that view
        // to a lower row.
        list.getAdapter().getView(list.getChildCount(), first, list);
        ((EditText) first.findViewById(R.id.et_number)).setText("9");
        // Typed into the rebound view, 9 is not copied: row 1 keeps 8.
        assertEquals("8", text(list.getChildAt(1), R.id.et_number));
    }

    @Test
    public void paidOrderShowsAndShipsAsFinished() {
        Intent scanned = scan("SM20240620102");
        ScanOrderDetailActivity detail = start(ScanOrderDetailActivity.class, scanned);
        View root = detail.getWindow().getDecorView();
        // The seven fields are joined with | so one comparison shows any mismatch.
        assertEquals("订单号    SM20240620102|李明|13912345678|在线支付|已支付|合计:￥56.80|请尽快出货",
                String.join("|", text(root, R.id.text_ordernumber), text(root, R.id.text_name),
                        text(root, R.id.text_telephone), text(root, R.id.text_paymethod),
                        text(root, R.id.text_paystatus), text(root, R.id.text_money), text(root, R.id.remark_content)));
        // The paid order holds two goods.
        assertEquals(2, ((ListView) detail.findViewById(R.id.scanorderdetail_lv)).getAdapter().getCount());
        detail.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(detail::isFinishing);
        assertEquals("出货成功", ShadowToast.getTextOfLatestToast());
        // Shipping sets status 6, the same finished status as the receipt step.
        assertEquals("6", StubServer.api(ScanApi.class).order("SM20240620102").get("status").getAsString());

        ScanOrderDetailActivity again = start(ScanOrderDetailActivity.class, scanned);
        again.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> "该订单已完成".equals(ShadowToast.getTextOfLatestToast()));
        // A second ship on the finished order toasts and leaves the screen open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void serialNumberPhotoFromCameraOrAlbumShowsInItsRowAndTheViewerDeletesIt() throws Exception {
        ArrayList<String> numbers = new ArrayList<>(Arrays.asList("LS001", "LS002"));
        UploadSerialNumber screen = start(UploadSerialNumber.class, new Intent().putExtra("serialNumbers", numbers));
        ListView list = screen.findViewById(R.id.lv);
        assertEquals("LS002", text(list.getChildAt(1), R.id.tv_number));
        // Row 0 and button 0 give the camera request, which names its output file in EXTRA_OUTPUT.
        Intent camera = choose(screen, 0, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 40x30 PNG is written where the camera would save it.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result carries no data; the screen must read the file it named.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent album = choose(screen, 1, 2);
        // Row 1, button 2 gives the album request; its result points at the same file by uri.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Runs whatever the two results posted to the main looper before the rows are checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.tv_upload).getVisibility());
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.iv_picture)).getDrawable());
        }

        // A row with a picture opens the viewer for a result, passing the photo's path.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent view = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(photo.getPath(), view.getStringExtra("photo_path"));
        PhotoViewActivity viewer = start(PhotoViewActivity.class, view);
        assertNotNull(((ImageView) viewer.findViewById(R.id.iv_photo)).getDrawable());
        viewer.findViewById(R.id.btn_delete).performClick();
        assertTrue(viewer.isFinishing());
        // The viewer's delete result, handed back, returns row 0 to the upload prompt with no
        // picture.
        shadowOf(screen).receiveResult(view, shadowOf(viewer).getResultCode(), null);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_upload).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_picture).getVisibility());
    }

    /** Taps a row without a picture and the bottom dialog's button at that index; returns the request started. */
    private static Intent choose(UploadSerialNumber screen, int row, int button) {
        ListView list = screen.findViewById(R.id.lv);
        // The row index is also passed as the item id.
        list.performItemClick(list.getChildAt(row), row, row);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialogParentLinear)).getChildAt(button).performClick();
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** Logs in, scans the QR code of the order and returns the screen the scanner opens. */
    private static Intent scan(String orderNumber) {
        login();
        // The order number is appended to the QR prefix and passed to the scanner in its "result"
        // extra.
        return awaitNext(Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("result", QR + orderNumber)).setup().get());
    }

    private static Intent awaitNext(Activity activity) {
        // A one-element array lets the lambda both fetch and keep the intent;
        // getNextStartedActivity removes it from the queue, so it can be read only once.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String counts(JsonObject order) {
        StringBuilder out = new StringBuilder();
        // Builds "[a,b]" from each goods count, e.g. counts 0 and 1 give "[0,1]"; an empty list
        // gives "]".
        order.getAsJsonArray("goodsInfoList").forEach(g -> out.append(out.length() == 0 ? "[" : ",").append(g.getAsJsonObject().get("count")));
        return out + "]";
    }
}
