/*
 * Loads a network image into an ImageView through the app's shared ImageLoader, with optional
 * placeholder and error bitmaps.
 */
package com.lanvafen.ydt.volley;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanvafen.ydt.AppApplication;

/**
 * 网络图片加载: 先显示默认图, 成功后显示图片, 失败显示错误图
 */
public class ImageLoaderManager {

	public static void loadImage(String url, final ImageView view, Bitmap defaultBmp, final Bitmap errorBmp) {
		if (defaultBmp != null) {
			view.setImageBitmap(defaultBmp);
		}
		// With no URL, the default bitmap, if any, stays shown.
		if (url == null || url.length() == 0) {
			return;
		}
		AppApplication.getImageLoader(view.getContext()).get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// ImageLoader may call back at once with no bitmap when the image is not cached,
				// so the check keeps the default until the real image arrives.
				if (response.getBitmap() != null) {
					view.setImageBitmap(response.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// A null error bitmap leaves whatever is showing.
				if (errorBmp != null) {
					view.setImageBitmap(errorBmp);
				}
			}
		});
	}
}
