/*
 * onCreateView reads the recipients from the arguments and rebuilds the shared history into
 * sentTexts with loadConversation. It then wraps that same list in a SentTextAdapter and listens
 * to the input bar. Each send adds one SentText whose waiting count starts at the number of
 * recipients. Each sendMessage callback lowers that count and may set failed, and bindDataToView
 * works out the row's spinner, failed or delivered state from those two fields alone.
 */
package com.lanvafen.ydt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.AbsListAdapter;
import com.lanvafen.ydt.ease.model.EaseUser;
import com.lanvafen.ydt.widgets.ChatBottomView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发聊天 with the users of the "content" argument: lists the texts all of them have been sent
 * (their shared conversation) and sends each typed text to every one of them through the chat
 * service; a new text shows as delivered once every user has it, or as failed when a sending failed.
 */
public class EaseChatGroupFragment extends Fragment implements ChatBottomView.OnButtonPressedListener {
    /**
     * Recipients from the "content" argument; loadConversation needs at least one, since it reads
     * users.get(0).
     */
    private List<EaseUser> users;
    /**
     * Passed to SentTextAdapter's constructor; new rows are added here, then notifyDataSetChanged
     * is called.
     */
    private List<SentText> sentTexts = new ArrayList<>();
    private SentTextAdapter adapter;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_group_chat, container, false);
        users = getArguments().getParcelableArrayList("content");
        // Runs before the adapter exists, so the history is already in sentTexts when the list
        // first draws.
        loadConversation();
        listView = (ListView) view.findViewById(R.id.message_list);
        adapter = new SentTextAdapter();
        listView.setAdapter(adapter);
        ((ChatBottomView) view.findViewById(R.id.input_menu)).setOnButtonPressedListener(this);
        return view;
    }

    /** The texts of the first user's conversation that every other user has been sent too. */
    private void loadConversation() {
        List<List<EMMessage>> others = new ArrayList<>();
        // Copies each other user's messages into its own mutable list, because removeText takes
        // matched messages out so one message cannot match two texts.
        for (EaseUser user : users.subList(1, users.size())) {
            others.add(new ArrayList<>(EMChatManager.getInstance().getConversation(user.getUsername()).getAllMessages()));
        }
        for (EMMessage message : EMChatManager.getInstance().getConversation(users.get(0).getUsername()).getAllMessages()) {
            String text = message.getBody().getMessage();
            boolean toAll = true;
            // Stops at the first other user whose list lacks the text. Example with users A, B, C:
            // "hi" occurs twice for A, once for B and twice for C. The first "hi" removes one copy
            // from B and one from C and is kept; the second finds none left for B and is dropped.
            for (int i = 0; i < others.size() && toAll; i++) {
                toAll = removeText(others.get(i), text);
            }
            if (toAll) {
                // History rows start with waiting 0 and failed false, so they show as delivered.
                sentTexts.add(new SentText(text, message.getMsgTime(), 0));
            }
        }
    }

    /**
     * Removes the first message whose text equals text and returns true, or returns false if none
     * matches. It returns right after remove, so the for-each iterator never advances over the
     * changed list.
     */
    private static boolean removeText(List<EMMessage> messages, String text) {
        for (EMMessage message : messages) {
            if (text.equals(message.getBody().getMessage())) {
                return messages.remove(message);
            }
        }
        return false;
    }

    @Override
    public void onSendTextButtonPressed(View v, View et_input) {
        String text = ((EditText) et_input).getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (text.length() == 0) {
            return;
        }
        // waiting starts at one per recipient: with three users it is 3, and the row keeps its
        // spinner until all three callbacks have run.
        final SentText sent = new SentText(text, System.currentTimeMillis(), users.size());
        sentTexts.add(sent);
        adapter.notifyDataSetChanged();
        // The new row is last, so this scrolls to it before any sending has finished.
        listView.setSelection(sentTexts.size() - 1);
        // Sends a separate text message to each recipient, and each callback updates the same
        // SentText.
        for (EaseUser user : users) {
            EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, user.getUsername()), new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Only the count matters, so the callback does not record which user
                    // succeeded.
                    sent.waiting--;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int code, String error) {
                    sent.waiting--;
                    // One error marks the whole row. With 3 users and 1 error, waiting reaches 0
                    // with failed true, so the failed icon shows and delivered stays hidden.
                    sent.failed = true;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    /**
     * Only text is sent; the picture and media buttons do nothing here.
     */
    @Override
    public void onTakePicsButtonPressed(View v) {
    }

    @Override
    public void onChoosePicsButtonPressed(View v) {
    }

    @Override
    public void onMediasButtonPressed(View v) {
    }

    /** One text sent to all users: how many sendings are still under way, and whether one failed. */
    static class SentText {
        String text;
        long time;
        /**
         * Sendings with no callback yet; 0 for history rows.
         */
        int waiting;
        boolean failed;

        SentText(String text, long time, int waiting) {
            this.text = text;
            this.time = time;
            this.waiting = waiting;
        }
    }

    /**
     * Views of one row, found once per inflated row by buildItemViewHolder.
     */
    static class Holder {
        TextView time;
        TextView content;
        View progress;
        View failed;
        View delivered;
    }

    /**
     * An inner, not static, class, so its constructor can pass getActivity() and this fragment's
     * sentTexts list.
     */
    class SentTextAdapter extends AbsListAdapter<SentText, Holder> {

        SentTextAdapter() {
            super(getActivity(), sentTexts);
        }

        @Override
        protected int getItemViewLayout() {
            return R.layout.ease_row_sent_message;
        }

        @Override
        protected Holder buildItemViewHolder(View convertView) {
            Holder holder = new Holder();
            holder.time = (TextView) convertView.findViewById(R.id.timestamp);
            holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.progress = convertView.findViewById(R.id.progress_bar);
            holder.failed = convertView.findViewById(R.id.msg_status);
            holder.delivered = convertView.findViewById(R.id.tv_delivered);
            return holder;
        }

        @Override
        protected void bindDataToView(SentText object, Holder holder) {
            holder.time.setText(DateFormat.format("MM-dd HH:mm", object.time));
            holder.content.setText(object.text);
            // The three views are exclusive: the spinner shows while waiting > 0; at 0, the failed
            // icon shows if any sending failed, otherwise delivered.
            holder.progress.setVisibility(object.waiting > 0 ? View.VISIBLE : View.GONE);
            holder.failed.setVisibility(object.waiting == 0 && object.failed ? View.VISIBLE : View.GONE);
            holder.delivered.setVisibility(object.waiting == 0 && !object.failed ? View.VISIBLE : View.GONE);
        }
    }
}
