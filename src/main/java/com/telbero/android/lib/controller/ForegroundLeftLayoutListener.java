/*
 * Hides the foregroundLeft menu off the left edge after its first layout pass, then reveals it on
 * the next pass and unregisters itself. Every pass stores the measured menu width in the handler's
 * savedWidth and as a view tag, which MenuGestureHandler later uses to move the menu. The two
 * passes must happen in this order: the margin change on the first pass triggers the layout that
 * runs the second.
 */
package com.telbero.android.lib.controller;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Listener on presentationType foregroundLeft
 */
class ForegroundLeftLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MenuGestureHandler menu;
	boolean layoutDone;

	ForegroundLeftLayoutListener(MenuGestureHandler menu) {
		this.menu = menu;
		layoutDone = false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onGlobalLayout() {

			// This runs on both passes, so savedWidth holds the width from the last pass before
			// the listener is removed.
			menu.savedWidth = menu.menuLayout.getWidth();
			menu.menuLayout.setTag(IdRes.widthBeforeHide, menu.savedWidth);

		if (!layoutDone) {
			// hide menu
			RelativeLayout.LayoutParams menuLayoutParams = (RelativeLayout.LayoutParams) menu.menuLayout.getLayoutParams();
			// With a width of 300 the left margin becomes -300, which puts the menu's right edge
			// at the parent's left edge. setLayoutParams requests another layout, and that pass
			// takes the else branch.
			menuLayoutParams.leftMargin = menu.savedWidth * -1;
			menu.menuLayout.setLayoutParams(menuLayoutParams);

			layoutDone = true;
		} else {
			// make menu visible by displaying it correctly
			menu.menuLayout.setVisibility(View.VISIBLE);

			// remove LayoutListener to not mess up margins
			if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
				// Once unregistered, later layouts can no longer overwrite savedWidth, which
				// settleMenu sets itself.
				menu.menuLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				menu.menuLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
	}
}
