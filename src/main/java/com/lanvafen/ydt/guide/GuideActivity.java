/*
 * First-run guide: a ViewPager with one full-screen image per PAGES entry. An inline PagerAdapter
 * creates an ImageView when a page is needed and removes it when the pager drops it. onEnterClick
 * sets is_first_in to false, opens New_LoginActivity and finishes this activity with an animation.
 */
package com.lanvafen.ydt.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.New_LoginActivity;
import com.lanvafen.ydt.util.AnimationUtil;
import com.lanvafen.ydt.util.SharedPreferencesUtil;

/**
 * 首次启动的引导页, 离开后不再显示, 进入登录页
 */
public class GuideActivity extends Activity {
	private static final int[] PAGES = {R.drawable.guide_00, R.drawable.guide_01, R.drawable.guide_02};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		((ViewPager) findViewById(R.id.guid_viewpager)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its own ImageView, and instantiateItem returns that view as the
				// key, so the two are compared by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(GuideActivity.this);
				// FIT_XY stretches each image to fill the page and ignores its aspect ratio.
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(PAGES[position]);
				// Under the PagerAdapter contract this method adds the page to the container; the
				// pager does not add the returned object.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/** 立即体验 */
	public void onEnterClick(View view) {
		SharedPreferencesUtil.Build(this).putBooleanValue("is_first_in", false);
		startActivity(new Intent(this, New_LoginActivity.class));
		AnimationUtil.finishActivityAnimation(this);
	}
}
