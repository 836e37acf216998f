/*
 * Dialog with the CustomProgressDialog style and the customprogressdialog layout. The constructor
 * is private, so instances come only from createDialog.
 */
package com.lanvafen.ydt.cityplace;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lanvafen.ydt.R;

/**
 * Loading dialog: a spinner over a message.
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.customprogressdialog);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /**
     * Works right after createDialog, because the constructor has already set the content view
     * that holds id_tv_loadingmsg.
     */
    public void setMessage(String message) {
        ((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
    }
}
