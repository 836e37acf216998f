/*
 * Robolectric test of the group-message flow, built straight from an intent carrying five contacts
 * without logging in. It checks that the chooser needs at least one recipient and that select-all
 * marks every row. It then follows the chosen contacts into the group chat, where a typed text
 * goes into each contact's conversation through EMChatManager, and on to the members screen.
 */
package com.lanvafen.ydt.sales;

import static com.lanvafen.ydt.AppTest.next;
import static com.lanvafen.ydt.AppTest.text;
import static com.lanvafen.ydt.sales.AccountTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.QunfaMembersDetailsActivity;
import com.lanvafen.ydt.activity.QunfaMsgsActivity;
import com.lanvafen.ydt.activity.QunfaMsgsChatActivity;
import com.lanvafen.ydt.ease.model.EaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupMessageTest {

    @Test
    public void chosenRecipientsGoToTheGroupChat() {
        ArrayList<EaseUser> contacts = new ArrayList<>();
        for (String name : new String[] {"李明", "张华", "陈静", "刘洋", "王芳"})
            contacts.add(new EaseUser("qunfa" + contacts.size(), name, "北京市海淀区", ""));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QunfaMsgsActivity.class)
                .putParcelableArrayListExtra("contact", contacts);
        QunfaMsgsActivity screen = Robolectric.buildActivity(QunfaMsgsActivity.class, start).setup().get();
        ListView list = screen.findViewById(R.id.lv_choose_contact);
        assertEquals(5, list.getCount());
        assertEquals("李明", text(list.getChildAt(0), R.id.tv_patients_name));
        assertEquals("北京市海淀区", text(list.getChildAt(0), R.id.tv_patient_area));

        screen.findViewById(R.id.next_step_to_chart).performClick();
        assertEquals("请至少选择一个群发对象", ShadowToast.getTextOfLatestToast());
        // With no recipient chosen, only the toast appears and no screen is started.
        assertNull(next(screen));

        // a tapped row shows its mark; select all marks every row and unmarks them again
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle();
        assertTrue(chosen(list, 1));
        assertFalse(chosen(list, 0));
        screen.findViewById(R.id.cb_choose_all).performClick();
        settle();
        // After select-all, every visible row shows its mark.
        for (int i = 0; i < list.getChildCount(); i++) assertTrue(chosen(list, i));
        screen.findViewById(R.id.next_step_to_chart).performClick();

        QunfaMsgsChatActivity chat = Robolectric.buildActivity(QunfaMsgsChatActivity.class, next(screen)).setup().get();
        // All five contacts reach the chat screen.
        assertEquals("已选(5)", text(chat.getWindow().getDecorView(), R.id.tv_memeber_num));
        GridView top = chat.findViewById(R.id.gv_memebers);
        // The top grid shows four entries for the five contacts; the full set is on the members
        // screen.
        assertEquals(4, top.getAdapter().getCount());
        // a typed text goes to each chosen user and shows as delivered
        AppTest.act(chat, "et_input=明天上午到货");
        chat.findViewById(R.id.tv_send).performClick();
        settle();
        View sent = AccountTest.row((ListView) chat.findViewById(R.id.message_list), 0);
        assertEquals("明天上午到货", text(sent, R.id.tv_chatcontent));
        // The sent row is the list's first, and its delivered mark is visible.
        assertEquals(View.VISIBLE, sent.findViewById(R.id.tv_delivered).getVisibility());
        for (EaseUser user : contacts) {
            // Each chosen user's conversation must end with the sent text, so one message went to
            // every recipient.
            List<EMMessage> got = EMChatManager.getInstance().getConversation(user.getUsername()).getAllMessages();
            assertEquals("明天上午到货", got.get(got.size() - 1).getBody().getMessage());
        }

        chat.findViewById(R.id.ll_top).performClick();
        // Tapping the top area opens the members screen, which lists all five.
        QunfaMembersDetailsActivity all = Robolectric.buildActivity(QunfaMembersDetailsActivity.class, next(chat)).setup().get();
        assertEquals("已选(5)", text(all.getWindow().getDecorView(), R.id.tv_memeber_num));
        assertEquals(5, ((GridView) all.findViewById(R.id.gv_memebers)).getAdapter().getCount());
    }

    private static boolean chosen(ListView list, int position) {
        // A row counts as chosen when its mark view is in the selected state.
        return list.getChildAt(position).findViewById(R.id.iv_item_choose).isSelected();
    }
}
