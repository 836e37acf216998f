package com.lanvafen.ydt.ease.chatrow;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    /**
     * Should match the number of distinct values getCustomChatRowType can return for custom
     * messages.
     */
    public int getCustomChatRowTypeCount();
    
    public int getCustomChatRowType(EMMessage message);
    /**
     * chat row will be shown in list view
     * @param message
     * @param position
     * @param adapter
     * @return
     */
    public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
