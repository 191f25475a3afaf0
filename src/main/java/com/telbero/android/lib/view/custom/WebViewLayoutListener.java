package com.telbero.android.lib.view.custom;

import android.view.ViewTreeObserver;

/**
 * Queries the document height again after each layout pass while it is registered, so the web
 * view follows its content during animations.
 */
class WebViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SGWebView mWebView;

	WebViewLayoutListener(SGWebView parent) {
		mWebView = parent;
	}

	@Override
	public void onGlobalLayout() {
		// A deallocated view has no document to measure.
		if (!mWebView.deallocated) {
			// This listener runs on every layout pass, so the query repeats as often as layout
			// does.
			mWebView.queryContentSize(false);
		}
	}
}
