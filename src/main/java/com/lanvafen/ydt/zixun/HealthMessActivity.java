/*
 * Reads its extras once in onCreate, fills the navigation bar and two text views from them, and
 * hands the picture address to the image loader together with a bundled default bitmap. The back
 * button only finishes the screen.
 */
package com.lanvafen.ydt.zixun;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AbsBaseActivity;
import com.lanvafen.ydt.util.ImageFactory;
import com.lanvafen.ydt.volley.ImageLoaderManager;

/**
 * 健康资讯: shows the message it is handed (extras "title", "subtitle" and the picture "iamgeUrl";
 * "id" and "from_home" name where it came from). An empty title shows "详情".
 */
public class HealthMessActivity extends AbsBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById calls below, which look up its views.
		setRdContentView(R.layout.healthmess);
		String title = getIntent().getStringExtra("title");
		String subtitle = getIntent().getStringExtra("subtitle");
		setNavigationBarTitleText(TextUtils.isEmpty(title) ? "详情" : title);
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		show(R.id.tv_title, title);
		show(R.id.tv_second_title, subtitle);
		ImageView image = (ImageView) findViewById(R.id.konwloge_mess_content);
		ImageLoaderManager.loadImage(getIntent().getStringExtra("iamgeUrl"), image,
				ImageFactory.getBitmapFromResources(this, R.drawable.fliper_default), null);
	}

	/**
	 * A null or empty text hides its view with GONE, so the layout closes up the space instead of
	 * leaving a blank row.
	 */
	private void show(int id, String text) {
		TextView view = (TextView) findViewById(id);
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
