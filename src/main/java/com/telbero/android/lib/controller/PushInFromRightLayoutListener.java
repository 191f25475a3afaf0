/*
 * Hides the pushInFromRight menu off the right edge in a single layout pass. It takes the menu's
 * measured width, unregisters itself, sets a negative right margin equal to that width and makes
 * the menu visible. Unlike the left variant, it stores no width tag.
 */
package com.telbero.android.lib.controller;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Listener on presentationType pushInFromRight
 */
class PushInFromRightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MenuGestureHandler menu;
	int widthBeforeHide;

	PushInFromRightLayoutListener(MenuGestureHandler menu) {
		this.menu = menu;
		widthBeforeHide = 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {

		int width = menu.menuLayout.getWidth();

		// This always takes the current width, because the listener is removed in this same pass
		// and never runs again.
		if (widthBeforeHide == 0) {
			widthBeforeHide = width;
		}

		// remove LayoutListener to not mess up margins
		if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
			menu.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			menu.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}

		// hide menu
		RelativeLayout.LayoutParams menuLayoutParams = (RelativeLayout.LayoutParams) menu.menuLayout.getLayoutParams();
		// A right-aligned menu 300 wide gets a right margin of -300, which places it just past the
		// parent's right edge.
		menuLayoutParams.rightMargin = widthBeforeHide * -1;
		menu.menuLayout.setLayoutParams(menuLayoutParams);

		// make menu visible by displaying it correctly
		menu.menuLayout.setVisibility(View.VISIBLE);
	}
}
