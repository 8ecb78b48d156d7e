/*
 * A WebView that owns a horizontal ProgressBar added as a child. The chrome client set in the
 * constructor feeds load progress into the bar and hides it once loading completes.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top edge while a page loads.
 */
public class ProgressWebView extends WebView {

	private ProgressBar mProgressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full width and 8 pixels high, so the bar sits as a thin strip at the top.
		mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
		addView(mProgressBar);
		// This is the only chrome client; setting another one later stops the bar from updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// Hidden at 100 and shown again as soon as a new load reports lower progress.
				mProgressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
			}
		});
	}
}
