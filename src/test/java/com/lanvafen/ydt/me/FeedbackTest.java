/*
 * Tests the feedback screen opened from PersonInfoActivity. An empty submit is refused with a
 * toast, while typed text is sent to the stub server's MeApi and the screen closes. The phone
 * image starts a dial intent.
 */
package com.lanvafen.ydt.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.PersonInfoActivity;
import com.lanvafen.ydt.activity.SuggestFeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.MeApi;
import server.StubServer;

public class FeedbackTest extends AppTest {
    @Test
    public void blankFeedbackIsRefusedAndTextIsSent() {
        login();
        PersonInfoActivity me = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        me.findViewById(R.id.rl_suggest).performClick();
        SuggestFeedbackActivity screen = Robolectric.buildActivity(SuggestFeedbackActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的意见反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.mine_feedback_edit)).setText("扫码开单时希望能连续扫描");
        screen.findViewById(R.id.btn_submit).performClick();
        // Finishing is the sign that the server's answer has arrived, so the toast and the stored
        // content are checked only after it.
        await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The first feedback entry held by the stub server must carry the exact text that was
        // typed.
        assertEquals("扫码开单时希望能连续扫描", StubServer.api(MeApi.class).data.getAsJsonArray("feedback")
                .get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void thePhoneImageOpensTheDialerWithTheHotline() {
        // No login is needed here, because only the started intent is checked.
        SuggestFeedbackActivity screen = Robolectric.buildActivity(SuggestFeedbackActivity.class).setup().get();
        screen.findViewById(R.id.image2).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
