/*
 * A touch listener that ignores scroll and size changes. When the watched view reports attachment,
 * it hands the container and itself to the menu's handleScrollFinished.
 */
package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.View;

import com.telbero.android.lib.controller.Interface.TouchListener;

class MenuSelectionListener implements TouchListener {

	final SGBackgroundMenu menu;
	MenuSelectionListener(SGBackgroundMenu menu) {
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
