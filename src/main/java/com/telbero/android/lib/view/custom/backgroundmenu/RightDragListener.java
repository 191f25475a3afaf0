/*
 * Mirrors the left drag listener for a right-hand menu. Each new drag offset from onSizeChange
 * moves the menu's negative right margin toward zero, and attachment of the content view
 * unregisters the listener and marks the menu open and finished.
 */
package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.View;
import android.widget.RelativeLayout;

import com.telbero.android.lib.controller.Interface.TouchListener;

class RightDragListener implements TouchListener {

	int lastOffset;
	int baseMargin;
	final SGBackgroundMenu menu;

	RightDragListener(SGBackgroundMenu menu) {
		this.menu = menu;
		lastOffset = 0;
		baseMargin = 0;
	}

	@Override
	public void onScroll(int scrollPosition, float scrollPositionOffset,
			int scrollPositionOffsetPixels) {
	}

	@Override
	public void onSizeChange(int w, int h) {
		if (w != lastOffset) {
			lastOffset = w;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu.menuView
					.getLayoutParams();
			int preMargin = params.rightMargin;
			if (baseMargin == 0) {
				baseMargin = preMargin;
			}

			// Example: a base of -250 and an offset of 100 give -150, while an offset of 300 gives
			// 50, which is clamped to 0.
			int margin = baseMargin + Math.abs(lastOffset);
			params.rightMargin = (margin > 0) ? 0 : margin;
			menu.menuView.requestLayout();
		}
	}

	@Override
	public void onViewAttached(View container) {
		menu.contentView.removeTouchListener(this);
		menu.animating = false;
		menu.setMenuOpen(true);
		menu.setMenuOpenFinished(true);
	}
}
