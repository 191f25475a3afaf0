/*
 * Finishes the width animation started by MenuHideListener. On end it clears the menu's animating
 * flag and marks the menu open and finished, reaching the menu through that listener; start and
 * repeat do nothing.
 */
package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.animation.Animation;

class MenuOpenAnimationListener implements
		Animation.AnimationListener {

	final MenuHideListener listener;
	MenuOpenAnimationListener(MenuHideListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		listener.menu.animating = false;
		listener.menu.setMenuOpen(true);
		listener.menu.setMenuOpenFinished(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
