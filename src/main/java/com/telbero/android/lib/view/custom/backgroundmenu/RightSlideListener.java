/*
 * Opens the right menu over two global layout callbacks. The first pushes the menu off the right
 * edge with a right margin of minus its width. The second unregisters this listener, adds a
 * RightDragListener, shows the menu and scrolls the content to the menu width.
 */
package com.telbero.android.lib.view.custom.backgroundmenu;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telbero.android.lib.view.SGActivityAbstract;

class RightSlideListener implements ViewTreeObserver.OnGlobalLayoutListener {

	boolean marginApplied;
	int menuWidth;

	final SGBackgroundMenu menu;

	RightSlideListener(SGBackgroundMenu menu) {
		this.menu = menu;
		marginApplied = false;
		menuWidth = 0;
	}

	@Override
	public void onGlobalLayout() {

		int width = menu.menuView.getWidth();

		if (menuWidth == 0) {
			menuWidth = width;
		}

		if (!marginApplied) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu.menuView
					.getLayoutParams();
			params.rightMargin = menuWidth * -1;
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

			menu.contentView.addTouchListener(new RightDragListener(menu));
			menu.menuView.setVisibility(View.VISIBLE);
			// Unlike the left side, the target is the plain menu width (for example 250), not an
			// offset from the content's left edge.
			menu.contentView.smoothScrollTo(menuWidth, 0, 0);
		}
	}
}
