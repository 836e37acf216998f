package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView that also works as a plain ImageView: until setImageUrl is called, an image set
 * by hand stays (the parent would clear it on every layout).
 */
public class BLTNetImageView extends NetworkImageView {

	private boolean mUrlSet;

	public BLTNetImageView(Context context) {
		super(context);
	}

	public BLTNetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BLTNetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageUrl(String url, ImageLoader imageLoader) {
		mUrlSet = true;
		super.setImageUrl(url, imageLoader);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mUrlSet) {
			super.onLayout(changed, left, top, right, bottom);
		}
	}
}
