/*
 * Runnable that detaches an overlay container from its parent view and redraws that parent.
 */
package com.telbero.android.lib.view.custom.container;

import android.view.ViewGroup;

class PushOverlayDetacher implements Runnable {
	final SGPushOverlayContainer container;

	PushOverlayDetacher(final SGPushOverlayContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		// The parent is stored even when null, overwriting any earlier value.
		container.parentView = (ViewGroup) container.getParent();
		if (container.parentView != null) {
			container.parentView.removeView(container);
			container.parentView.invalidate();
		}
	}
}
