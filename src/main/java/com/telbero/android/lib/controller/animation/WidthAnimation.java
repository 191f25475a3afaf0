package com.telbero.android.lib.controller.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes the layout width (or, with horizontal false, the layout height) of a view from one
 * pixel size to another over the given duration.
 */
public class WidthAnimation extends Animation {

	private final View view;
	private final int fromSize;
	private final int toSize;
	private final boolean horizontal;

	public WidthAnimation(View view, int fromSize, int toSize, boolean horizontal, long duration) {
		this.view = view;
		this.fromSize = fromSize;
		this.toSize = toSize;
		this.horizontal = horizontal;
		setDuration(duration);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Also runs for shrinking sizes, e.g. from 100 to 300 at time 0.25: 100 + 200 * 0.25 =
		// 150.
		int size = Math.round(fromSize + (toSize - fromSize) * interpolatedTime);
		if (horizontal) {
			view.getLayoutParams().width = size;
		} else {
			view.getLayoutParams().height = size;
		}
		// A change to the layout params takes effect only after a new layout.
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		// Tells the animation framework that the view's bounds change while it runs.
		return true;
	}
}
