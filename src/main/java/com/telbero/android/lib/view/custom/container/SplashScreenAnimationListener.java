/*
 * Listener for splash fade-out animations that sends events to the splash webview at the start and
 * end and removes the container's webview listeners when the animation ends.
 */
package com.telbero.android.lib.view.custom.container;

import android.view.View;
import android.view.animation.Animation;

class SplashScreenAnimationListener implements Animation.AnimationListener {
	final SGSplashScreenContainer container;
	final View view;

	SplashScreenAnimationListener(final SGSplashScreenContainer container,
			final View v) {
		this.container = container;
		view = v;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// hide view
		view.setVisibility(View.GONE);

		// The image view maps to appear events, and the container itself maps to disappear events
		// plus detaching; any other view is only hidden.
		if (view == container.splashImageView) {
			container.webView.sendIntegerEvent("viewDidAppear", new Integer[] { 1 });

		} else if (view == container) {
			container.webView.sendIntegerEvent("viewDidDisappear", new Integer[] { 1 });
			container.detachOnUiThread();
		}
		container.unregisterListeners();
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		if (view == container.splashImageView) {
			container.webView.sendIntegerEvent("viewWillAppear", new Integer[] { 1 });

		} else if (view == container) {
			container.webView.sendIntegerEvent("viewWillDisappear", new Integer[] { 1 });
		}
	}
}
