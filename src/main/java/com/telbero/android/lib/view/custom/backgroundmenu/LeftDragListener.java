/*
 * Slides a left-hand menu into view by moving its negative left margin toward zero as the content
 * view reports drag offsets through onSizeChange. Once the content view reports attachment, it
 * unregisters itself and marks the menu open and finished.
 */
package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.View;
import android.widget.RelativeLayout;

import com.telbero.android.lib.controller.Interface.TouchListener;

class LeftDragListener implements TouchListener {

	int lastOffset;
	int baseMargin;
	final SGBackgroundMenu menu;

	LeftDragListener(SGBackgroundMenu menu) {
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
			int preMargin = params.leftMargin;
			if (baseMargin == 0) {
				baseMargin = preMargin;
			}

			// Example: a base of -300 and an offset of 120 give -180, while an offset of 400 gives
			// 100, which is clamped to 0.
			int margin = baseMargin + Math.abs(lastOffset);
			params.leftMargin = (margin > 0) ? 0 : margin;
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
