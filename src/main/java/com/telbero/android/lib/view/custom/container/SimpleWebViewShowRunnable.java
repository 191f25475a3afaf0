/*
 * Finishes the work posted by SimpleWebViewAnimationListener: it sends viewDidAppear, or hides the
 * container and sends viewDidDisappear.
 */
package com.telbero.android.lib.view.custom.container;

import android.view.View;

class SimpleWebViewShowRunnable implements Runnable {
	final SimpleWebViewAnimationListener listener;

	SimpleWebViewShowRunnable(final SimpleWebViewAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Nothing is done when the activity is finishing or the webview is gone.
		if (!listener.container.activity.isFinishing() && (listener.container.getWebView() != null)) {
			if (listener.appearing) {
				listener.container.getWebView().sendIntegerEvent("viewDidAppear", new Integer[] { 1 });
			} else {
				listener.container.setVisibility(View.GONE);
				listener.container.getWebView().sendIntegerEvent("viewDidDisappear", new Integer[] { 1 });
			}
		}
	}
}
