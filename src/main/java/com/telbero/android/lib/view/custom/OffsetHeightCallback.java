package com.telbero.android.lib.view.custom;

import android.webkit.ValueCallback;

/**
 * Receives the offset height of the html element and hands it to the web view like the
 * 'webViewHeight:' log message of older platforms.
 */
class OffsetHeightCallback implements ValueCallback<String> {

	final SGWebView mWebView;

	OffsetHeightCallback(SGWebView parent) {
		mWebView = parent;
	}

	@Override
	public void onReceiveValue(String value) {
		// value is the raw script result, e.g. "1024", passed on unparsed; a null value gives
		// "webViewHeight:null".
		mWebView.handleLogMessage("webViewHeight:" + value);
	}
}
