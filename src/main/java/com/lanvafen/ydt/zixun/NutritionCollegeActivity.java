package com.lanvafen.ydt.zixun;

import android.os.Bundle;
import android.view.View;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AbsBaseActivity;

/**
 * 药学课堂, the Home tab's nutrition college: its title over an empty page.
 */
public class NutritionCollegeActivity extends AbsBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.activity_nutri_college);
		setNavigationBarTitleText(R.string.drugclass);
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
