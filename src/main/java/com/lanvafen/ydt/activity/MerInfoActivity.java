/*
 * Sets up a merchant info screen in which five MerInfoItemView rows report upload-picture clicks
 * to this activity. The callback identifies the row by its id and shows a toast naming that row.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.widgets.MerInfoItemView;

/**
 * 商家信息Activity
 */
public class MerInfoActivity extends AbsBaseActivity implements
		MerInfoItemView.OnUpLoadPicClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merinfo);

		MerInfoItemView item02 = (MerInfoItemView) findViewById(R.id.item02);
		MerInfoItemView item03 = (MerInfoItemView) findViewById(R.id.item03);
		MerInfoItemView item04 = (MerInfoItemView) findViewById(R.id.item04);
		MerInfoItemView item06 = (MerInfoItemView) findViewById(R.id.item06);
		MerInfoItemView item07 = (MerInfoItemView) findViewById(R.id.item07);
		// All five rows share this activity as listener, and onUpLoadPicClick tells them apart by
		// id.
		item02.setOnUpLoadPicClickListener(this);
		item03.setOnUpLoadPicClickListener(this);
		item04.setOnUpLoadPicClickListener(this);
		item06.setOnUpLoadPicClickListener(this);
		item07.setOnUpLoadPicClickListener(this);

	}

	@Override
	public void onUpLoadPicClick(View view, MerInfoItemView item) {
		// Switches on the row's id rather than on the clicked child view, so any upload control
		// inside a row maps to that row.
		switch (item.getId()) {
		case R.id.item02:
			Toast.makeText(MerInfoActivity.this, "点击第二个条目", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.item03:
			Toast.makeText(MerInfoActivity.this, "点击第3个条目", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.item04:
			Toast.makeText(MerInfoActivity.this, "点击第4个条目", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.item06:
			Toast.makeText(MerInfoActivity.this, "点击第6个条目", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.item07:
			Toast.makeText(MerInfoActivity.this, "点击第7个条目", Toast.LENGTH_SHORT)
					.show();
			break;
		}

	}

}
