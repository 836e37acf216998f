/*
 * Shows an activity with no title bar whose only content is a TextView with fixed text, built in
 * code instead of from a layout.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

public class TypeActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView textView=new TextView(this);
		textView.setText("aaaa");
		setContentView(textView);
	}

}
