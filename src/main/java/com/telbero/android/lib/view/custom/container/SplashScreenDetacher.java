/*
 * Posted to the UI thread by detachOnUiThread; the parent found at run time is kept in parentView,
 * which show uses to re-add the container.
 */
package com.telbero.android.lib.view.custom.container;

import android.view.ViewGroup;

/**
 * Removes the splash screen from its parent view.
 */
class SplashScreenDetacher implements Runnable {
	final SGSplashScreenContainer container;

	SplashScreenDetacher(final SGSplashScreenContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		container.parentView = (ViewGroup) container.getParent();

		if (container.parentView != null) {

			container.parentView.removeView(container);

			container.parentView.invalidate();
		}
	}
}
