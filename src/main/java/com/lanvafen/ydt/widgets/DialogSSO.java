package com.lanvafen.ydt.widgets;

import android.content.Context;

import com.lanvafen.ydt.R;

/**
 * The "signed in elsewhere" dialog: re-login (positive) or exit (negative).
 */
public class DialogSSO extends CustomChooseDialog {

	public DialogSSO(Context context) {
		super(context, R.layout.dialog_sso);
	}
}
