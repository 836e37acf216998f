package com.lanvafen.ydt.ease.chatrow;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base of the views that show one chat message as a row of the message list.
 */
public abstract class EaseChatRow extends LinearLayout {

    public EaseChatRow(Context context) {
        super(context);
    }
}
