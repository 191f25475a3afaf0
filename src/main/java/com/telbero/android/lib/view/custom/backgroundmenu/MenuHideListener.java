/*
 * Animates a menu open by width over two layout passes of the menu view. The first pass records
 * the laid-out width, stores it under the widthBeforeHide tag and collapses the view to zero
 * width. The second unregisters the listener and runs a WidthAnimation from 0 back to the recorded
 * width, with MenuOpenAnimationListener marking the menu open when it ends.
 */
package com.telbero.android.lib.view.custom.backgroundmenu;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.controller.animation.WidthAnimation;
import com.telbero.android.lib.view.SGActivityAbstract;

class MenuHideListener implements ViewTreeObserver.OnGlobalLayoutListener {

	int width;
	boolean animationStarted;
	final SGBackgroundMenu menu;

	MenuHideListener(SGBackgroundMenu menu) {
		this.menu = menu;
		width = 0;
		animationStarted = false;
	}

	@Override
	public void onGlobalLayout() {

		if (width == 0) {
			width = menu.menuView.getWidth();
			menu.menuView.setTag(IdRes.widthBeforeHide, width);
		}

		if (!animationStarted) {
			animationStarted = true;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu.menuView
					.getLayoutParams();
			params.width = 0;
			// Collapsing the width triggers another layout pass, and that pass reaches the else
			// branch below.
			menu.menuView.requestLayout();
		} else {
			if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
				menu.menuView.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			} else {
				menu.menuView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
			}

			WidthAnimation anim = new WidthAnimation(menu.menuView, 0,
					width, true, SgFrameLayout.MAX_SETTLE_DURATION);
			anim.setInterpolator(menu.interpolator);
			anim.setAnimationListener(new MenuOpenAnimationListener(this));
			menu.menuView.setVisibility(View.VISIBLE);
			menu.menuView.startAnimation(anim);
		}
	}
}
