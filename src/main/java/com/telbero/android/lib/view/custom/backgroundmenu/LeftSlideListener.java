/*
 * Opens the left menu over two global layout callbacks. The first hides the menu off the left edge
 * with a margin of minus its width. The second unregisters this listener, attaches a
 * LeftDragListener to the content view, shows the menu and scrolls the content by that width.
 */
package com.telbero.android.lib.view.custom.backgroundmenu;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telbero.android.lib.view.SGActivityAbstract;

class LeftSlideListener implements ViewTreeObserver.OnGlobalLayoutListener {

	boolean marginApplied;
	int menuWidth;

	final SGBackgroundMenu menu;

	LeftSlideListener(SGBackgroundMenu menu) {
		this.menu = menu;
		marginApplied = false;
		menuWidth = 0;
	}

	@Override
	public void onGlobalLayout() {

		int width = menu.menuView.getWidth();

		// menuWidth stays 0 until a pass sees a non-zero width, and that first non-zero value is
		// then kept.
		if (menuWidth == 0) {
			menuWidth = width;
		}

		if (!marginApplied) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu.menuView
					.getLayoutParams();
			params.leftMargin = menuWidth * -1;
			marginApplied = true;
			menu.menuView.setLayoutParams(params);
		} else {
			if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
				menu.contentView.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			} else {
				menu.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
			}

			// Example: a content left of 0 and a menu width of 300 give a scroll target of -300.
			int left = menu.contentView.getLeft() - menuWidth;
			menu.contentView.addTouchListener(new LeftDragListener(menu));
			menu.menuView.setVisibility(View.VISIBLE);
			menu.contentView.smoothScrollTo(left, 0, 0);
		}
	}
}
