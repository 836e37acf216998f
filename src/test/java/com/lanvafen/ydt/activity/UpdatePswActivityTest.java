/*
 * Tests UpdatePswActivity after a login. It covers input checks, a wrong old password, a
 * successful change used by the next auto-login, a session the server dropped, a login from a
 * second client, and the no-network banner. Sessions are ended from outside the app, either by
 * resetting StubServer or by posting to the 40002 URL directly. Each case is checked on the
 * server's staff record, the current user and the next started activity.
 */
package com.lanvafen.ydt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.net.HttpURLConnection;
import java.net.URL;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.New_LoginActivity;
import com.lanvafen.ydt.account.User;
import com.lanvafen.ydt.bean.PublicUrls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.StubServer;

public class UpdatePswActivityTest extends AppTest {
    @Test
    public void theNewPasswordIsKeptForTheNextSilentLogin() {
        login();
        UpdatePswActivity activity = Robolectric.buildActivity(UpdatePswActivity.class).setup().get();
        // Without an old password the screen refuses before any request, so the toast is asserted
        // at once.
        act(activity, "edit_new=new456", "完成");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        // new45 has five characters, one below the six-character minimum.
        act(activity, "edit_old=abc999", "edit_new=new45", "完成");
        assertEquals("新密码必须是6-16位的数字或字母", ShadowToast.getTextOfLatestToast());
        act(activity, "edit_new=new456", "完成");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // edit_new still holds new456 from the step above; only the old password is corrected
        // here.
        act(activity, "edit_old=" + PASSWORD, "完成");
        await(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new456", StubServer.api(AccountApi.class).staff(PHONE).get("password").getAsString());
        User user = AppApplication.getInstance().getCurUser();
        assertEquals("new456", user.password);
        // The stored user now carries new456, and a silent login with it succeeds on the server.
        assertEquals("onSuccess", autoLogin(user));
    }

    @Test
    public void aLostSessionLogsOutUntilTheNextLogin() {
        login();
        UpdatePswActivity activity = Robolectric.buildActivity(UpdatePswActivity.class).setup().get();
        // With every session gone, the change must end on the login screen with the user logged
        // out, and a new app start must not open the main frame.
        StubServer.start().reset(); // the server forgot every session
        act(activity, "edit_old=" + PASSWORD, "edit_new=new456", "完成");
        await(activity::isFinishing);
        assertEquals(New_LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppApplication.getInstance().getCurUser().logined);
        assertNotEquals(MainTabMenuBottomActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void signedInElsewhereOffersToLogInAgain() throws Exception {
        login();
        UpdatePswActivity activity = Robolectric.buildActivity(UpdatePswActivity.class).setup().get();
        // the same account logs in from a second client
        HttpURLConnection other = (HttpURLConnection) new URL(PublicUrls.UrlBean.getItem("40002").url).openConnection();
        other.setDoOutput(true);
        other.setRequestProperty("Content-Type", "application/json");
        other.getOutputStream().write(("{\"username\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\"}").getBytes());
        assertTrue(new String(other.getInputStream().readAllBytes()).contains("\"code\":\"0\""));

        act(activity, "edit_old=" + PASSWORD, "edit_new=new456", "完成");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the dialog closes it, finishes the screen and opens the login screen inside
        // the click itself, since nothing is awaited after it.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(New_LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppApplication.getInstance().getCurUser().logined);
        // The server password is unchanged, so the change sent from the displaced session was not
        // applied.
        assertEquals(PASSWORD, StubServer.api(AccountApi.class).staff(PHONE).get("password").getAsString());
    }

    @Test
    public void theBannerShowsWhileTheNetworkIsLost() {
        UpdatePswActivity activity = Robolectric.buildActivity(UpdatePswActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        View banner = activity.findViewById(R.id.rl_nonetwork);
        // A null active network means offline, and the broadcast makes the screen re-check and
        // show rl_nonetwork.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(banner::isShown);
        // A connected Wi-Fi network plus the next broadcast must hide the banner again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !banner.isShown());
    }
}
