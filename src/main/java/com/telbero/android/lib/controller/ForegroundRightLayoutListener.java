/*
 * Hides the foregroundRight menu off the right edge and reveals it in a single layout pass. It
 * stores the measured width in the handler's savedWidth and as a view tag, sets a negative right
 * margin equal to that width, makes the menu visible and unregisters at once, so it runs only
 * once.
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
 * Listener on presentationType foregroundRight
 */
class ForegroundRightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MenuGestureHandler menu;

	ForegroundRightLayoutListener(MenuGestureHandler menu) {
		this.menu = menu;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onGlobalLayout() {
		menu.savedWidth = menu.menuLayout.getWidth();
		menu.menuLayout.setTag(IdRes.widthBeforeHide, menu.savedWidth);

		RelativeLayout.LayoutParams menuLayoutParams = (RelativeLayout.LayoutParams) menu.menuLayout.getLayoutParams();
		// For a right-aligned menu 300 wide, a right margin of -300 pushes it fully past the
		// parent's right edge.
		menuLayoutParams.rightMargin = menu.savedWidth * -1;
		menu.menuLayout.setLayoutParams(menuLayoutParams);

		// make menu visible by displaying it correctly
		menu.menuLayout.setVisibility(View.VISIBLE);

		// remove LayoutListener to not mess up margins
		if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
			// Because the listener is removed in the same pass, the margin set above is never
			// reapplied over the margins that handleTouch and settleMenu write later.
			menu.menuLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			menu.menuLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
