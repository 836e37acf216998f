/*
 * Shows the check layout using setContentView rather than the base class's setRdContentView.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;

import com.lanvafen.ydt.R;

public class CheckActivity  extends AbsBaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.check);

	}
}
