/*
 * Animation listener that reports a container's show or hide animation to its webview through
 * integer events; the appearing flag chooses the Appear or the Disappear event names.
 */
package com.telbero.android.lib.view.custom.container;

import android.os.Handler;
import android.view.animation.Animation;

class SimpleWebViewAnimationListener implements Animation.AnimationListener {
	final SGSimpleWebViewContainer container;
	final boolean appearing;

	SimpleWebViewAnimationListener(final SGSimpleWebViewContainer container,
			final boolean appearing) {
		this.container = container;
		this.appearing = appearing;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// The end work is posted rather than run inline, so it happens on a later pass of this
		// thread's message loop.
		final Handler handler = new Handler();
		handler.post(new SimpleWebViewShowRunnable(this));
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {

		if (appearing) {
			container.getWebView().sendIntegerEvent("viewWillAppear",
					new Integer[] { 1 });

		} else {
			container.getWebView().sendIntegerEvent("viewWillDisappear",
					new Integer[] { 1 });
		}
	}
}
