package com.telbero.android.lib.view.custom;

import android.view.ViewGroup;

/**
 * Takes the web view out of the view hierarchy and stops its loading; DestroyTimer destroys it
 * later.
 */
class DestroyTask implements Runnable {

	final SGWebView mWebView;

	DestroyTask(SGWebView parent) {
		mWebView = parent;
	}

	@Override
	public void run() {
		// A web view that is already detached skips this step; stopping and clearing still run.
		if (mWebView.getParent() != null) {
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
		}
		mWebView.stopLoading();
		mWebView.removeAllViews();
	}
}
