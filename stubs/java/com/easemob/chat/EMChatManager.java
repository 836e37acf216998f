// A stand-in for the Easemob chat SDK's EMChatManager: accepts any login, keeps each sent message in its receiver's conversation; callbacks run on the main thread.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final Map<String, EMConversation> conversations = new HashMap<>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any user and password succeed in this stub; the Easemob SDK checks them against its server
     * and may call onError instead.
     */
    public void login(String user, String password, final EMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message, final EMCallBack callBack) {
        getConversation(message.getTo()).getAllMessages().add(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callBack.onSuccess();
            }
        });
    }
}
