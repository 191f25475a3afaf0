/*
 * Ignores scroll and size callbacks. On attachment it passes the container and this listener to
 * the menu's handleScrollFinished, the same way MenuSelectionListener does.
 */
package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.View;

import com.telbero.android.lib.controller.Interface.TouchListener;

class MenuTouchListener implements TouchListener {

	final SGBackgroundMenu menu;
	MenuTouchListener(SGBackgroundMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onScroll(int scrollPosition, float scrollPositionOffset,
			int scrollPositionOffsetPixels) {
	}

	@Override
	public void onSizeChange(int w, int h) {
	}

	@Override
	public void onViewAttached(View container) {
		menu.handleScrollFinished(container, this);
	}
}
