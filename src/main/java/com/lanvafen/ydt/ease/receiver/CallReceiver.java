/*
 * Handles an incoming-call broadcast by reading the caller and call-type extras and logging its
 * arrival, but only while DemoHelper reports a logged-in session; otherwise the broadcast is
 * ignored.
 */
package com.lanvafen.ydt.ease.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.lanvafen.ydt.ease.DemoHelper;

/**
 * Handles incoming call broadcasts
 *
 */
public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (DemoHelper.getInstance().isLoggedIn()) {
            String from = intent.getStringExtra("from");
            String type = intent.getStringExtra("type");
            EMLog.d("CallReceiver", "app received a incoming call");
        }
    }

}
