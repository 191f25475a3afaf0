/*
 * Container layout that inflates its child views from a layout resource, keeps handles to a
 * loading wrapper and its text, and exposes getters for three webview fields and the loading
 * wrapper. Each constructor stores the context before calling initViews, because initViews uses it
 * both to inflate the layout and to fill the loading text.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.LayoutRes;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Container for main webview content.
 */
public class SGWebViewContainer extends RelativeLayout implements HtmlPatterns {

	protected SGWebView	mainWebView;
	protected SGWebView	previewWebView;
	protected SGWebView	controllerWebView;

	/**
	 * Found by id after inflation, so it is null if the inflated layout has no view with that id.
	 */
	protected ViewGroup loadingWrapper;
	protected TextView loadingText;

	protected Context context;

	public SGWebViewContainer(final Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public SGWebViewContainer(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SGWebViewContainer(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Initialize subviews.
	 */
	protected void initViews() {
		// Attaches the inflated layout to this container, so the findViewById calls below search
		// its new children.
		View.inflate(context, LayoutRes.sg_webview_container, this);

		loadingWrapper = (ViewGroup) findViewById(IdRes.rlLoadingWrapper);

		loadingText = (TextView) findViewById(IdRes.tvLoadingText);

		// The loading text is filled from a stored value only when the host is an
		// SGActivityAbstract; otherwise the layout's own text stays.
		if (context instanceof SGActivityAbstract) {
			loadingText.setText(((SGActivityAbstract) context).getStoredValue("dataIsLoading"));
		}

	}

	/**
	 * Retrieve controllerWebView.
	 */
	public SGWebView getControllerWebView() {
		return controllerWebView;
	}

	/**
	 * @return ViewGroup - loadingWrapper.
	 */
	public ViewGroup getLoadingWrapper() {
		return loadingWrapper;
	}

	/**
	 * Retrieve mainWebView.
	 */
	public SGWebView getMainWebView() {
		return mainWebView;
	}

	/**
	 * Retrieve previewWebView.
	 */
	public SGWebView getPreviewWebView() {
		return previewWebView;
	}
}
