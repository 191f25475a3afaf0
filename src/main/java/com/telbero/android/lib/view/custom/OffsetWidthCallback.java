package com.telbero.android.lib.view.custom;

import android.webkit.ValueCallback;

/**
 * Receives the offset width of the html element and hands it to the web view like the
 * 'webViewWidth:' log message of older platforms.
 */
class OffsetWidthCallback implements ValueCallback<String> {

	final SGWebView mWebView;

	OffsetWidthCallback(SGWebView parent) {
		mWebView = parent;
	}

	@Override
	public void onReceiveValue(String value) {
		// value is the raw script result, e.g. "768", passed on unparsed; a null value gives
		// "webViewWidth:null".
		mWebView.handleLogMessage("webViewWidth:" + value);
	}
}
