/*
 * Hides the pushInFromLeft menu off the left edge on the first layout pass, then on a later pass
 * unregisters and makes the menu visible. The menu's width is captured once, on the first pass
 * that measures a nonzero width, and stored as a view tag. The shift works through the left
 * margin, so the menu's right edge ends at the parent's left edge until a drag or settleMenu
 * changes the margin.
 */
package com.telbero.android.lib.controller;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Listener on presentationType pushInFromLeft
 */
class PushInFromLeftLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MenuGestureHandler menu;
	int widthBeforeHide;

	boolean layoutDone;

	PushInFromLeftLayoutListener(MenuGestureHandler menu) {
		this.menu = menu;
		widthBeforeHide = 0;
		layoutDone = false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {

		int width = menu.menuLayout.getWidth();

		// A value of 0 means the width is not yet captured, so a pass that measures zero leaves
		// room to retry on the next pass.
		if (widthBeforeHide == 0) {
			// save the menu's width BEFORE we hide it
			widthBeforeHide = width;
			menu.menuLayout.setTag(IdRes.widthBeforeHide, widthBeforeHide);
		}

		if (!layoutDone) {

			// hide menu
			RelativeLayout.LayoutParams menuLayoutParams = (RelativeLayout.LayoutParams) menu.menuLayout.getLayoutParams();
			// A captured width of 300 gives a left margin of -300.
			menuLayoutParams.leftMargin = widthBeforeHide * -1;
			menu.menuLayout.setLayoutParams(menuLayoutParams);

			layoutDone = true;
		} else {

			// remove LayoutListener to not mess up margins
			if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
				// The listener is removed before the menu is made visible, so later layouts do not
				// reapply the hiding margin over the margins set by handleTouch and settleMenu.
				menu.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				menu.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}

			// make menu visible by displaying it correctly
			menu.menuLayout.setVisibility(View.VISIBLE);

		}

	}
}
