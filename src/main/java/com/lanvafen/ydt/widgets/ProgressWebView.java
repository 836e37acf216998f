package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lanvafen.ydt.R;

/**
 * WebView with a thin progress bar along its top edge while a page loads. The bar is driven by
 * the view's own WebChromeClient, so callers can still set their WebViewClient.
 */
public class ProgressWebView extends WebView {

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final ProgressBar bar = (ProgressBar) LayoutInflater.from(context)
				.inflate(R.layout.drawable_webview_progress, this, false);
		addView(bar);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				bar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
