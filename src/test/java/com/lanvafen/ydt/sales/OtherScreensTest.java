/*
 * Each test builds an activity or the CallReceiver directly under Robolectric, with no AppTest
 * base and no login, and checks what it shows, toasts, logs or starts. The tests share nothing but
 * the Robolectric environment: the latest toast, ShadowLog and the app's current user. The
 * open-SDK test does not build WXEntryActivity from a hand-made intent. It serializes a response,
 * lets the SDK's channel start it, and replays that recorded intent, so the entry activity reads
 * exactly what the channel wrote.
 */
package com.lanvafen.ydt.sales;

import static com.lanvafen.ydt.AppTest.next;
import static com.lanvafen.ydt.AppTest.text;
import static com.lanvafen.ydt.sales.AccountTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.AuditingStateActivity;
import com.lanvafen.ydt.account.User;
import com.lanvafen.ydt.activity.CheckActivity;
import com.lanvafen.ydt.activity.MainMenuBottomActivity;
import com.lanvafen.ydt.activity.MessageActivity;
import com.lanvafen.ydt.activity.ReminderActivity;
import com.lanvafen.ydt.activity.WeMediaActivity;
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

import java.util.ArrayList;

/** Screens nothing in the app opens: each started with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void weChatAnswerToastsItsOutcomeAndCloses() {
        // Each pair is {SDK error code, string resource the toast must show}; -99 is none of the
        // three codes listed and expects errcode_unknown.
        int[][] cases = {{BaseResp.ErrCode.ERR_OK, R.string.errcode_success},
                {BaseResp.ErrCode.ERR_USER_CANCEL, R.string.errcode_cancel},
                {BaseResp.ErrCode.ERR_AUTH_DENIED, R.string.errcode_deny}, {-99, R.string.errcode_unknown}};
        Application app = RuntimeEnvironment.getApplication();
        for (int[] c : cases) {
            // WeChat hands its answer to the app's .wxapi.WXEntryActivity the way the open SDK's channel sends it
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            // Only errCode is set; toBundle writes the response into the bundle that the channel
            // carries to the app.
            resp.errCode = c[0];
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app.getPackageName();
            args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
            args.bundle = bundle;
            MMessageActV2.send(app, args);
            // The shadow application records started intents instead of launching them, so the
            // channel's intent can be taken here and replayed.
            Intent delivered = shadowOf(app).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), delivered.getComponent().getClassName());

            // setup drives the activity through create, start and resume with the delivered intent
            // as its launch intent, so it has acted before the asserts.
            WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get();
            // Each pass replaces the latest toast, so this sees only the current case's message.
            assertEquals(app.getString(c[1]), ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void bottomMenuFrameShowsOneTabPerMenuTextAndSwitchesPages() {
        MainMenuBottomActivity frame = Robolectric.buildActivity(MainMenuBottomActivity.class).setup().get();
        String[] texts = frame.getResources().getStringArray(R.array.menu_texts);
        RadioGroup tabs = frame.findViewById(R.id.tabs);
        // Tab i must be visible and labelled menu_texts[i].
        for (int i = 0; i < texts.length; i++) {
            assertEquals(View.VISIBLE, tabs.getChildAt(i).getVisibility());
            assertEquals(texts[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        // The group holds at least one child past the menu texts, and that one stays hidden.
        assertEquals(View.GONE, tabs.getChildAt(texts.length).getVisibility());
        // tv_msg3 is a ViewGroup whose first child shows the count; "2" right after setup.
        assertEquals("2", ((TextView) ((ViewGroup) frame.findViewById(R.id.tv_msg3)).getChildAt(0)).getText().toString());
        // The fragment in frame_content is tagged with its tab index, so tag "0" means the first
        // tab opened on setup.
        assertEquals("0", frame.getSupportFragmentManager().findFragmentById(R.id.frame_content).getTag());
        tabs.getChildAt(3).performClick();
        // The tab click only commits a transaction; running it now lets the next lookup find the
        // new fragment.
        frame.getSupportFragmentManager().executePendingTransactions();
        assertEquals("3", frame.getSupportFragmentManager().findFragmentById(R.id.frame_content).getTag());
        // The fragment for tab 3 carries the same index in its "position" argument as in its tag.
        assertEquals(3, frame.getSupportFragmentManager().findFragmentById(R.id.frame_content).getArguments().getInt("position"));
    }

    @Test
    public void testScreenShowsItsText() {
        TypeActivity screen = Robolectric.buildActivity(TypeActivity.class).setup().get();
        // The content root's first child is read as a TextView holding the literal text.
        assertEquals("aaaa", ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void incomingCallIsLoggedOnlyWhileLoggedIn() {
        // The same intent is delivered twice: once with no user logged in and once after one is.
        Intent call = new Intent().putExtra("from", "u1").putExtra("type", "voice");
        new CallReceiver().onReceive(RuntimeEnvironment.getApplication(), call);
        // With no logged-in user the first delivery writes nothing under the "CallReceiver" tag.
        assertTrue(ShadowLog.getLogsForTag("CallReceiver").isEmpty());
        User user = new User();
        user.logined = true;
        // The user is marked logined before updateCurUser, so the second delivery sees a logged-in
        // current user.
        AppApplication.getInstance().updateCurUser(user);
        new CallReceiver().onReceive(RuntimeEnvironment.getApplication(), call);
        // get(0) is this delivery's entry, because the first delivery wrote none.
        assertEquals("app received a incoming call", ShadowLog.getLogsForTag("CallReceiver").get(0).msg);
    }

    @Test
    public void messageBoxesAreListedAndTheRemindersRowOpensReminders() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.mListView);
        assertEquals("系统消息", text(row(list, 1), R.id.tv_type));
        assertEquals("提醒", text(row(list, 5), R.id.tv_type));
        list.performItemClick(row(list, 1), 1, 0);
        // Row 1 starts nothing; only row 5 opens ReminderActivity.
        assertNull(next(screen));
        list.performItemClick(row(list, 5), 5, 0);
        // The intent row 5 started builds the reminders screen, which must show its own title.
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class, next(screen)).setup().get();
        assertEquals("提醒", text(reminder.getWindow().getDecorView(), R.id.common_base_top_title_textview));
    }

    @Test
    public void screensThatLoadNothingOpenAsWritten() {
        WeMediaActivity media = Robolectric.buildActivity(WeMediaActivity.class).setup().get();
        assertEquals("自媒体", text(media.getWindow().getDecorView(), R.id.common_base_top_title_textview));
        assertEquals(View.VISIBLE, media.findViewById(R.id.ll_no_data).getVisibility());
        // With nothing to load, the list is left without an adapter and ll_no_data shows instead.
        assertNull(((ListView) media.findViewById(R.id.mListView)).getAdapter());
        assertShows(Robolectric.buildActivity(CheckActivity.class).setup().get(), "检测页");
        assertShows(Robolectric.buildActivity(AuditingStateActivity.class).setup().get(), "资料审核未通过");
    }

    private static void assertShows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the given text, ignoring case;
        // when none match, found.get(0) throws and the test fails.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(View.VISIBLE, found.get(0).getVisibility());
    }
}
