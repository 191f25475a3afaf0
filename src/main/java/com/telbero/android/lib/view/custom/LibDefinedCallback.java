package com.telbero.android.lib.view.custom;

import android.webkit.ValueCallback;

/**
 * Receives the src of the library script element, or null when the page has none, marks the page
 * finished (as onPageFinished does before API 19) and hands the result to the web view like the
 * 'hasLibTelbero:' log message of older platforms.
 */
class LibDefinedCallback implements ValueCallback<String> {

	final SGWebView mWebView;

	LibDefinedCallback(SGWebView parent) {
		mWebView = parent;
	}

	@Override
	public void onReceiveValue(String value) {
		// The script yields null without the element and its quoted src with it.
		boolean isDefined = value != null && !value.equals("null") && !value.equals("false") && !value.equals("\"\"");
		// An empty quoted src counts as absent, like null or false. The page is marked finished
		// before the message is handled.
		mWebView.setOnPageFinishedAsCalled();
		mWebView.handleLogMessage("hasLibTelbero:" + isDefined);
	}
}
