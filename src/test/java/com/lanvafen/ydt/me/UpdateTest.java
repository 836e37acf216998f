/*
 * Checks the version-update flow from the Me screen and the main frame. A newer stub version shows
 * a CommonDialog with its notes, and confirming it starts AppUpdateService. The test then starts
 * that service by hand and waits until its notification reports the download as finished. It also
 * expects the main frame to show the update dialog at most once per run, even when built twice.
 * Setting the stub version to 1.0 makes the check answer with a toast instead. Cases are switched
 * by editing the stub server's versions entry in place.
 */
package com.lanvafen.ydt.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.PersonInfoActivity;
import com.lanvafen.ydt.activity.MainTabMenuBottomActivity;
import com.lanvafen.ydt.appversion.AppUpdateService;
import com.lanvafen.ydt.widgets.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

import server.MeApi;
import server.StubServer;

public class UpdateTest extends AppTest {
    @Test
    public void aNewerVersionIsDownloadedWithProgressInANotification() throws Exception {
        login();
        PersonInfoActivity me = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        me.findViewById(R.id.rl_update).performClick();
        // The check is asynchronous and other dialogs may show first, so wait until the latest
        // dialog is the update one.
        await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.1：订单列表可按日期筛选，修复若干问题",
                ((TextView) dialog.findViewById(R.id.dialog_tittle)).getText().toString());
        dialog.findViewById(R.id.positive_button).performClick();
        // Robolectric only records the service start and does not run it; the service is built
        // from this intent below.
        Intent download = shadowOf(me).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());

        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, which begins the
        // download.
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class, download).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification text changes as the download runs, so waiting for the finished text
        // means the file is written.
        await(() -> "下载完成".equals(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText()));
        assertEquals("药店通", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
        // Opening the file as a zip and finding version.txt shows a whole archive, not a partial
        // one.
        try (ZipFile apk = new ZipFile(new File(service.getExternalFilesDir(null), "ydt-1.1.apk"))) {
            assertTrue(apk.getEntry("version.txt") != null);
        }
    }

    @Test
    public void theMainFrameChecksOncePerRun() throws Exception {
        login();
        // The first main frame runs the check, which shows exactly one update dialog.
        Robolectric.buildActivity(MainTabMenuBottomActivity.class).setup();
        await(() -> dialogs() == 1);
        Robolectric.buildActivity(MainTabMenuBottomActivity.class).setup();
        // A second frame must not check again. Sleeping and then draining the main looper gives a
        // late reply time to show a dialog before the count.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dialogs());
    }

    private static long dialogs() {
        // Counts every CommonDialog shown so far in the test, including closed ones.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CommonDialog).count();
    }

    @Test
    public void theSameVersionIsAlreadyTheLatest() {
        login();
        // Setting the stub's version under key 4 to 1.0 leaves nothing newer to offer.
        StubServer.api(MeApi.class).data.getAsJsonObject("versions").getAsJsonObject("4").addProperty("version", "1.0");
        PersonInfoActivity me = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        me.findViewById(R.id.rl_update).performClick();
        await(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
