/*
 * Pairs an activity with an SGWebView, keeping both references exactly as passed to the
 * constructor.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.custom.SGWebView;

public class WebViewBinding implements HtmlPatterns {

	private Activity activity;
	private SGWebView webView;

	@SuppressWarnings("unused")
	private String tag = getClass().getSimpleName();

	public WebViewBinding(Activity activity, SGWebView webView) {

		this.activity = activity;
		this.webView = webView;

	}

}
