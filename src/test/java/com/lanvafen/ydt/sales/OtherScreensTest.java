package com.lanvafen.ydt.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.User;
import com.lanvafen.ydt.activity.TypeActivity;
import com.lanvafen.ydt.ease.receiver.CallReceiver;
import com.lanvafen.ydt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Screens nothing in the app opens: each started with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void weChatAnswerToastsItsOutcomeAndCloses() {
        int[][] cases = {{BaseResp.ErrCode.ERR_OK, R.string.errcode_success},
                {BaseResp.ErrCode.ERR_USER_CANCEL, R.string.errcode_cancel},
                {BaseResp.ErrCode.ERR_AUTH_DENIED, R.string.errcode_deny}, {-99, R.string.errcode_unknown}};
        Application app = RuntimeEnvironment.getApplication();
        for (int[] c : cases) {
            // WeChat hands its answer to the app's .wxapi.WXEntryActivity the way the open SDK's channel sends it
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = c[0];
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app.getPackageName();
            args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
            args.bundle = bundle;
            MMessageActV2.send(app, args);
            Intent delivered = shadowOf(app).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), delivered.getComponent().getClassName());

            WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get();
            assertEquals(app.getString(c[1]), ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void testScreenShowsItsText() {
        TypeActivity screen = Robolectric.buildActivity(TypeActivity.class).setup().get();
        assertEquals("aaaa", ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void incomingCallIsLoggedOnlyWhileLoggedIn() {
        Intent call = new Intent().putExtra("from", "u1").putExtra("type", "voice");
        new CallReceiver().onReceive(RuntimeEnvironment.getApplication(), call);
        assertTrue(ShadowLog.getLogsForTag("CallReceiver").isEmpty());
        User user = new User();
        user.logined = true;
        AppApplication.getInstance().updateCurUser(user);
        new CallReceiver().onReceive(RuntimeEnvironment.getApplication(), call);
        assertEquals("app received a incoming call", ShadowLog.getLogsForTag("CallReceiver").get(0).msg);
    }
}
