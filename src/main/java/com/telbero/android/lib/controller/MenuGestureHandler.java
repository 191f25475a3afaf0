/*
 * Turns horizontal swipes into opening and closing a side menu under three kinds of presentation
 * type. Background types scroll the content aside to reveal a menu behind it, foreground types
 * slide the menu over the content by changing its margin, and push-in types move both the margin
 * and the content. handleScroll decides whether a drag belongs to the menu, attaches the menu on
 * first use and passes the drag to handleTouch, which follows the finger. onUp then calls
 * settleMenu, which snaps the menu fully open or closed. Three pieces of state are shared across
 * these calls: scrollX, savedWidth (also written by the layout listeners) and menuTouched. Left
 * menus use negative offsets and right menus positive ones.
 */
package com.telbero.android.lib.controller;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.common.MenuSide;
import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.controller.e.ConversionUtils;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.backgroundmenu.SGBackgroundMenu;
import com.telbero.android.lib.view.custom.backgroundmenu.SgFrameLayout;

public class MenuGestureHandler extends GestureListenerAdapter implements HtmlPatterns {
	private final String logTag = this.getClass().getSimpleName();

	/**
	 * Offset last applied by handleTouch or settleMenu. settleMenu compares it with half the menu
	 * width to choose open or closed.
	 */
	private int scrollX = 0;
	private MenuSide menuSide;
	/**
	 * The foreground layout listeners write the measured menu width here. For foreground and
	 * push-in types, settleMenu sets it to the signed menu width on open and to 0 on close.
	 * Push-in types scroll the content by this value.
	 */
	int savedWidth = 0;

	/**
	 * Width in pixels of the strip along the content's edge where a swipe may start opening the
	 * menu. It is computed once for the class from the display density.
	 */
	private static final int edgeSlop = ConversionUtils.dpToPixels(50, SGActivityAbstract.displayDensity);

	/**
	 * Set once handleTouch has handled a drag, so later scroll events in the same gesture pass
	 * handleScroll's edge check even when the drag did not start in the edge strip. settleMenu
	 * clears it.
	 */
	private boolean menuTouched = false;

	/**
	 * Package-private so the layout listeners can read and resize the menu.
	 */
	SgFrameLayout menuLayout;
	SgFrameLayout contentLayout;
	private SGBackgroundMenu backgroundMenu;

	/**
	 * Values for tracking if the touch is within the allowed scroll-distance
	 */
	private int minScrollDistance = 25;
	/**
	 * Taken from ViewConfiguration. settleMenu accepts a swipe as a fling only at this speed or
	 * above, letting a fast short swipe override the half-width rule.
	 */
	private int minFlingVelocity;
	private int maxFlingVelocity;

	public MenuGestureHandler(SgFrameLayout flMenu, SgFrameLayout flContent, MenuSide menuSide, SGBackgroundMenu sgBackgroundMenu) {

		this.menuLayout = flMenu;
		this.contentLayout = flContent;
		this.menuSide = menuSide;
		this.backgroundMenu = sgBackgroundMenu;

		ViewConfiguration configuration = ViewConfiguration.get(flMenu.getContext());
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		// The starting value of 25 is treated as dp and converted once here, so from this point
		// the field holds pixels.
		this.minScrollDistance = ConversionUtils.dpToPixels(minScrollDistance, SGActivityAbstract.displayDensity);
	}

	/**
	 * Attaches the menu to any container view so that we can do the touch handling
	 */
	protected void attachMenu() {
		// handleScroll calls this on every opening drag; after the menu has been added it has a
		// parent, and the call only logs.
		if (menuLayout.getParent() == null) {
			Log.v(logTag, "mFlMenuLayout has no parent => add menu...");

			String currentlyUsedPresentationType = menuLayout.getDefaultPresentationType();
			Log.v(logTag, "use presentationType: " + currentlyUsedPresentationType);

			try {

				// Enum valueOf throws IllegalArgumentException for a name that is not a
				// PresentationType; the catch below then leaves the menu unattached.
				switch (PresentationType.valueOf(currentlyUsedPresentationType)) {

					case backgroundLeft:
					case backgroundRight: {

						LayoutParams menuLayoutParams = null;

						if (currentlyUsedPresentationType.equals(PresentationType.backgroundLeft.name())) {

							menuLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
							menuLayout.setLayoutParams(menuLayoutParams);

						} else if (currentlyUsedPresentationType.equals(PresentationType.backgroundRight.name())) {
							menuLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
							menuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
							menuLayout.setLayoutParams(menuLayoutParams);
						}

						// The content is hidden while the menu is added, then brought to the front
						// so the menu sits behind it before the content is shown again.
						contentLayout.setVisibility(View.INVISIBLE);
						backgroundMenu.addMenu(menuLayout);
						backgroundMenu.setCurrentlyUsedPresentationType(currentlyUsedPresentationType);
						contentLayout.bringToFront();
						contentLayout.setVisibility(View.VISIBLE);
						break;
					}

					case foregroundLeft:
					case foregroundRight: {
						LayoutParams mMenuLayoutParams = null;

						if (currentlyUsedPresentationType.equals(PresentationType.foregroundLeft.name())) {

							mMenuLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
							mMenuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
							menuLayout.setLayoutParams(mMenuLayoutParams);

							// The menu stays invisible until ForegroundLeftLayoutListener has
							// moved it off-screen, so it never appears at its unshifted position.
							menuLayout.setVisibility(View.INVISIBLE);
							menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ForegroundLeftLayoutListener(this));

						} else if (currentlyUsedPresentationType.equals(PresentationType.foregroundRight.name())) {
							mMenuLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
							mMenuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
							menuLayout.setLayoutParams(mMenuLayoutParams);

							menuLayout.setVisibility(View.INVISIBLE);
							menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ForegroundRightLayoutListener(this));
						}

						backgroundMenu.addMenu(menuLayout);
						backgroundMenu.setCurrentlyUsedPresentationType(currentlyUsedPresentationType);
						break;
					}

					case pushInFromLeft:
					case pushInFromRight: {
						LayoutParams mMenuLayoutParams = null;

						if (currentlyUsedPresentationType.equals(PresentationType.pushInFromLeft.name())) {
							mMenuLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
							mMenuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
							menuLayout.setLayoutParams(mMenuLayoutParams);

							// The push-in listeners set the hiding margin and make the menu
							// visible again after layout.
							menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PushInFromLeftLayoutListener(this));

							menuLayout.setVisibility(View.INVISIBLE);
						} else if (currentlyUsedPresentationType.equals(PresentationType.pushInFromRight.name())) {
							mMenuLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
							mMenuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
							menuLayout.setLayoutParams(mMenuLayoutParams);

							menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PushInFromRightLayoutListener(this));

							menuLayout.setVisibility(View.INVISIBLE);
						}

						backgroundMenu.addMenu(menuLayout);
						backgroundMenu.setCurrentlyUsedPresentationType(currentlyUsedPresentationType);
						break;
					}
				}
			} catch (IllegalArgumentException e) {
				// unknown presentation type: no menu is attached
			}
		} else {
			Log.v(logTag, "mFlMenuLayout has a parent");
		}
	}

	public void setScrollX(int scrollX) {
		this.scrollX = scrollX;
	}

	/**
	 * Handles a touch event of the entering View (motionevent)
	 *
	 * @param initialTouchX Initial position of the motionevent
	 * @param currentTouchX Current Position of the onMotion Scroll-event
	 * @param menuSide   Wether it is the left or right menu
	 */
	protected void handleTouch(int initialTouchX, int currentTouchX, MenuSide menuSide, boolean scroll) {

		Log.v(logTag, "----------------------");
		Log.v(logTag, "handleTouch()");

		// Sign rules: difference is positive when the finger moves toward opening (right for a
		// left menu, left for a right menu). menuWidth is negative for a left menu.
		int difference = 0;
		int scrollToX = 0;
		int menuWidth = 0;

		if (menuSide == MenuSide.right) {

			difference = initialTouchX - currentTouchX;

			menuWidth = menuLayout.getWidth();
			
			scrollToX = difference;

		} else if (menuSide == MenuSide.left) {

			difference = currentTouchX - initialTouchX;

			// The width is negated so left-menu offsets stay negative, matching View.scrollTo,
			// where a negative x moves the content right.
			menuWidth = menuLayout.getWidth() * -1;

			scrollToX = difference * -1;
		}

		Log.v(logTag, "isMenuShowing: " + backgroundMenu.isMenuShowing());

		Log.d(logTag, "marginTouchAllowed: " + isMarginTouchAllowed(contentLayout, initialTouchX, menuSide));
		Log.v(logTag, "currentX: " + currentTouchX);
		Log.v(logTag, "touchX: " + initialTouchX);
		Log.v(logTag, "delta: " + difference);
		Log.v(logTag, "menuWidth: " + menuWidth);

		// limit scroll to max menuwidth to avoid side overflow
		if (scrollToX > 0 && menuSide == MenuSide.left) {
			// This case is a left menu being dragged closed. For a width of 300 and a 100 px move
			// left, scrollToX goes from 100 to 100 - 300 = -200. Any move beyond 300 is clamped to
			// 0, which is fully closed.
			scrollToX = scrollToX + menuWidth;

			if (scrollToX > 0) {
				scrollToX = 0;
			}
		}

		if (scrollToX < 0 && menuSide == MenuSide.right) {
			// The right-side mirror: a 100 px move right gives -100 + 300 = 200, and anything past
			// -300 is clamped to 0.
			scrollToX = scrollToX + menuWidth;

			if (scrollToX < 0) {
				scrollToX = 0;
			}
		}

		Log.i(logTag, "scrollToX: " + scrollToX);

		// adjust margin for fore-ground menu
		if (menuSide == MenuSide.left) {
			// foregroundLeft moves the menu by its left margin rather than scrolling the content.
			if (PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.foregroundLeft) {
				LayoutParams menuLayoutParams = (LayoutParams) menuLayout.getLayoutParams();

				if (menuLayoutParams != null) {

					// With scroll false the offset is measured from the hidden position. For a
					// width of 300 and a 120 px drag right, the result is 120 - 300 = -180,
					// leaving 120 px of the menu visible. With scroll true it is measured from the
					// open margin of 0.
					if (!scroll)
						difference = difference + menuWidth;

					Log.v(logTag, "savedWidth: " + savedWidth);
					Log.v(logTag, "leftMargin: " + difference);

					// A positive value is capped at 0 so the menu never moves past its fully open
					// position.
					if (difference > 0)
						menuLayoutParams.leftMargin = 0;
					else
						menuLayoutParams.leftMargin = difference;

					if (menuLayout != null) {
						menuLayout.setLayoutParams(menuLayoutParams);
					}
				} else {
					Log.e(logTag, "mFlMenuLayout/menuLayoutParams are null! " + menuSide);
				}

			} else {

				// Background and push-in left menus react to a rightward drag, or to a leftward
				// one only when scroll is true.
				if ((currentTouchX > initialTouchX) || (currentTouchX < initialTouchX && scroll)) {

					// Caps the magnitude at the menu width: for a width of 300, -350 becomes -300.
					if (Math.abs(scrollToX) > Math.abs(menuWidth)) {
						scrollToX = menuWidth;
					}

					backgroundMenu.setMenuOpen(true);
					backgroundMenu.setMenuOpenFinished(true);

					contentLayout.scrollTo(scrollToX, 0);


					if (PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.pushInFromLeft) {
						LayoutParams menuLayoutParams = (LayoutParams) menuLayout.getLayoutParams();
						if (menuLayoutParams != null) {

							// Keeps the menu's edge attached to the content. For a width of 300
							// and scrollToX of -120, the margin is -300 + 120 = -180.
							int newMarginLeft = menuWidth + (scrollToX * -1);

							Log.v(logTag, "menuWidth: " + menuWidth);
							Log.v(logTag, "(scrollToX * -1): " + (scrollToX * -1));
							Log.v(logTag, "newMarginLeft: " + newMarginLeft);

							menuLayoutParams.leftMargin = newMarginLeft;

							menuLayout.requestLayout();

						} else {
							Log.e(logTag, "mFlMenuLayout/menuLayoutParams are null! " + menuSide);
						}
					}
				}
			}

			menuTouched = true;
		}

		if (menuSide == MenuSide.right) {

			if (PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.foregroundRight) {

				LayoutParams menuLayoutParams = (LayoutParams) menuLayout.getLayoutParams();

				if (menuLayoutParams != null) {

					// With scroll false and a width of 300, a 120 px drag left gives -(300 - 120)
					// = -180. With scroll true, a 120 px drag right gives -120 directly.
					if (!scroll)
						difference = (menuWidth - difference) * -1;

					Log.v(logTag, "savedWidth: " + savedWidth);
					Log.v(logTag, "rightMargin: " + difference);

					if (difference > 0)
						menuLayoutParams.rightMargin = 0;
					else
						menuLayoutParams.rightMargin = difference;

					if (menuLayout != null) {
						menuLayout.setLayoutParams(menuLayoutParams);
					}
				} else {
					Log.e(logTag, "mFlMenuLayout/menuLayoutParams are null! " + menuSide);
				}

			} else {

				// The <= also accepts an event with no horizontal movement.
				if ((currentTouchX <= initialTouchX) || (currentTouchX > initialTouchX && scroll)) {

					if (scrollToX > menuWidth) {
						scrollToX = menuWidth;
					}

					backgroundMenu.setMenuOpen(true);
					backgroundMenu.setMenuOpenFinished(true);

					contentLayout.scrollTo(scrollToX, 0);

					if (PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.pushInFromRight) {
						LayoutParams menuLayoutParams = (LayoutParams) menuLayout.getLayoutParams();
						if (menuLayoutParams != null) {

							// The right-side mirror: for a width of 300 and scrollToX of 120, the
							// margin is -300 + 120 = -180.
							int newMarginRight = (menuWidth * -1) + scrollToX;

							Log.v(logTag, "menuWidth: " + menuWidth);
							Log.v(logTag, "scrollToX: " + scrollToX);
							Log.v(logTag, "newMarginRight: " + newMarginRight);

							menuLayoutParams.rightMargin = newMarginRight;

							menuLayout.requestLayout();

						} else {
							Log.e(logTag, "mFlMenuLayout/menuLayoutParams are null! " + menuSide);
						}
					}
				}
			}

			menuTouched = true;
		}

		// An offset of 0 marks the menu closed for every presentation type, because the clamps
		// above map an overshoot to 0.
		if (scrollToX == 0) {
			backgroundMenu.setMenuOpen(false);
		}

		// Stored so settleMenu can judge how far the menu was dragged.
		this.scrollX = scrollToX;

		Log.v(logTag, "----------------------");
	}

	@Override
	public void onUp(MotionEvent e1, MotionEvent e2, float velocityX) {
		Log.v(logTag, "========");
		Log.v(logTag, "onUp");

		// distanceX is positive when the finger was lifted to the right of where it went down.
		settleMenu(menuLayout.getBackgroundMenuSide(), velocityX, e2.getX() - e1.getX());
	}

	/**
	 * Snaps the menu open or closed from the last drag offset or a qualifying fling. It then
	 * applies the result as a margin (foreground types), as a content scroll (background types),
	 * or as both a margin and a content scroll (push-in types).
	 */
	protected void settleMenu(MenuSide menuSide, float velocityX, float distanceX) {

		boolean isScollNeeded = false;

		boolean menuStateChanged = false;

		int scrollToX = 0;

		int menuWidth = 0;

		// determine menu direction
		if (menuSide == MenuSide.left)
			menuWidth = menuLayout.getWidth() * -1;
		else
			menuWidth = menuLayout.getWidth();

		switch (menuSide) {

			case right:

				Log.v(logTag, "mOldScrollToX: " + scrollX);
				Log.v(logTag, "menuWidth: " + menuWidth);
				Log.v(logTag, "veloxityX: " + velocityX);
				Log.v(logTag, "distanceX: " + distanceX);

				// A right menu opens when it is at least half out (width 300: scrollX of 150
				// opens, 149 does not) or on a leftward swipe that is long and fast enough.
				if (
						(Math.abs(scrollX) != 0 && scrollX >= menuWidth / 2f)
								|| (distanceX < 0f && Math.abs(distanceX) >= minScrollDistance && Math.abs(velocityX) >= minFlingVelocity)
						) {

					// apply width to savedWidth to keep the reference steady
					if (PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.foregroundRight || PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.pushInFromRight) {
						// Foreground and push-in menus open at a right margin of 0. savedWidth
						// keeps the width for the matching close and for the push-in content
						// scroll.
						scrollToX = 0;
						savedWidth = menuWidth;
					} else {
						scrollToX = menuWidth;
					}

					isScollNeeded = true;
					backgroundMenu.setMenuOpen(true);
					backgroundMenu.setMenuOpenFinished(true);

				} else if (
						(Math.abs(scrollX) != menuWidth && (scrollX < menuWidth / 2f || scrollX < menuWidth))
								|| (distanceX >= minScrollDistance && velocityX >= minFlingVelocity)
						) {

					// Only closing counts as a state change here, so onMenuStateChanged fires on
					// close but not on open.
					isScollNeeded = true;
					menuStateChanged = true;

					if (PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.foregroundRight || PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.pushInFromRight) {
						// Hides the menu again: a savedWidth of 300 gives a right margin of -300.
						scrollToX = savedWidth * -1;

						savedWidth = 0;
					} else {
						scrollToX = 0;
					}

					backgroundMenu.setMenuOpen(false);
				}

				break;

			case left:
				// With a width of 300 the left threshold is -150. A scrollX of -100 is less than
				// half open and closes the menu, as does a long, fast leftward swipe.
				if (
						(Math.abs(scrollX) != 0 && scrollX >= menuWidth / 2f)
								|| (distanceX < 0f && Math.abs(distanceX) >= minScrollDistance && Math.abs(velocityX) >= minFlingVelocity)
						) {

					if (PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.foregroundLeft || PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.pushInFromLeft) {
						scrollToX = menuWidth;

						savedWidth = 0;
					} else {
						scrollToX = 0;
					}

					isScollNeeded = true;
					backgroundMenu.setMenuOpen(false);

					menuStateChanged = true;

				} else if (
						(Math.abs(scrollX) != menuWidth && (scrollX < menuWidth / 2f || scrollX < menuWidth))
								|| (distanceX >= minScrollDistance && velocityX >= minFlingVelocity)
						) {

					// Opens the left menu when scrollX is below -150 or on a long, fast rightward
					// swipe. If scrollX is 0 and no fling qualifies, neither branch runs and
					// nothing moves.
					isScollNeeded = true;

					// apply width to savedWidth to keep the reference steady
					if (PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.foregroundLeft || PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.pushInFromLeft) {
						scrollToX = 0;
						savedWidth = menuWidth;
					} else {
						scrollToX = menuWidth;
					}

					backgroundMenu.setMenuOpen(true);
					backgroundMenu.setMenuOpenFinished(true);
				}
				break;
		}

		if (isScollNeeded) {

			Log.v(logTag, "scrollToX: " + scrollToX);
			Log.v(logTag, "savedWidth : " + savedWidth);

			if (PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.foregroundLeft || PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.pushInFromLeft) {

				LayoutParams menuLayoutParams = (LayoutParams) menuLayout.getLayoutParams();
				// The left margin becomes the signed width (hidden) on close and 0 on open.
				menuLayoutParams.leftMargin = scrollToX;

				menuLayout.setLayoutParams(menuLayoutParams);

				if (menuStateChanged) {
					backgroundMenu.onMenuStateChanged();
				}

				if (PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.pushInFromLeft) {
					// push-in moves the content by savedWidth: the negative menu width on open,
					// and 0 on close.
					contentLayout.scrollTo(savedWidth, 0);
				}

			} else if (PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.foregroundRight || PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.pushInFromRight) {

				LayoutParams menuLayoutParams = (LayoutParams) menuLayout.getLayoutParams();
				menuLayoutParams.rightMargin = scrollToX;

				menuLayout.setLayoutParams(menuLayoutParams);

				if (menuStateChanged) {
					backgroundMenu.onMenuStateChanged();
				}

				if (PresentationType.valueOf(menuLayout.getDefaultPresentationType()) == PresentationType.pushInFromRight) {
					contentLayout.scrollTo(savedWidth, 0);
				}
			} else {
				// Background types only scroll the content: the menu width to open, 0 to close.
				contentLayout.scrollTo(scrollToX, 0);

				if (menuStateChanged) {
					backgroundMenu.onMenuStateChanged();
				}
			}

			scrollX = scrollToX;
		}//end scrollNeeded

		// Resets the gesture state so that the next drag must again begin in the edge strip.
		backgroundMenu.setCurrentSGGestureDetector(null);
		menuTouched = false;

		Log.v(logTag, "mOldScrollToX: " + scrollX);
		Log.v(logTag, "========");
	}

	/**
	 * Returns true only when the drag was passed to handleTouch. It returns false for a missing
	 * event or while scrolling is disabled.
	 */
	public boolean handleScroll(MotionEvent e1, MotionEvent e2, boolean scroll) {

		boolean isTouchHandled = false;

		if (e1 == null || e2 == null || backgroundMenu.isScrollDisabled()) {
			return isTouchHandled;
		}

		MenuSide menuSide = menuLayout.getBackgroundMenuSide();

		int actionDownX = (int) e1.getX();
		int xPosition = (int) e2.getX();

		switch (menuSide) {

			case left: {

				// Opening drag: the finger moves right after going down inside the left edge strip
				// while the menu is closed, or a drag already handled by the menu continues.
				if ( xPosition > actionDownX //swipe from left: real swipe from left margin or then menuTouched
						&& (isMarginTouchAllowed(contentLayout, actionDownX, menuSide) || menuTouched)
						) {
					Log.i(logTag, "onScroll left --> menu closed");

					attachMenu();
					handleTouch(actionDownX, xPosition, menuSide, scroll);
					isTouchHandled = true;

				} else if (xPosition < actionDownX//swipe from right: real swipe from menu or swipe from screen to animate closing of menu
						&& scroll) {
					Log.i(logTag, "onScroll left --> closing menu");

					handleTouch(actionDownX, xPosition, menuSide, scroll);
					isTouchHandled = true;

				} else {
					Log.d(logTag, "touch is not handled by menu itself");
				}
				break;
			}

			case right: {

				// Mirror of the left case: a leftward drag from the right edge strip, or the
				// continuation of a handled drag.
				if ( xPosition < actionDownX //swipe from right: real swipe from margin or then menuTouched
						&& (isMarginTouchAllowed(contentLayout, actionDownX, menuSide) || menuTouched)
						) {

					attachMenu();
					handleTouch(actionDownX, xPosition, menuSide, scroll);
					isTouchHandled = true;

				} else if (xPosition > actionDownX//swipe from left: real swipe from menu or swipe from screen to animate closing of menu
						&& scroll) {
					handleTouch(actionDownX, xPosition, menuSide, scroll);
					isTouchHandled = true;

				} else {
					Log.d(logTag, "touch is not handled by menu itself");
				}
				break;
			}
		}

		return isTouchHandled;
	}

	/**
	 * Accepts a touch only inside a strip edgeSlop wide at the view's edge on the menu side, and
	 * only while the menu is closed. If edgeSlop were 150 and left 0, a left menu would accept
	 * touchX from 0 to 150 inclusive. Any other side returns false.
	 */
	protected boolean isMarginTouchAllowed(View view, int touchX, MenuSide menuSide) {
		int left = view.getLeft();
		int right = view.getRight();

		boolean allowed = false;

		if (menuSide == MenuSide.left) {

			/** If the Touch X is between the view's left edge and edgeSlop, and the menu is not open*/
			if (!(touchX < left || touchX > left + edgeSlop || backgroundMenu.getIsMenuOpen())) {
					allowed = true;
			}else{
				allowed = false;
			}

		} else if (menuSide == MenuSide.right) {

			if (!(touchX > right || touchX < right - edgeSlop || backgroundMenu.getIsMenuOpen())) {
				allowed = true;
			}else{
				allowed = false;
			}
		} else {
			allowed = false;
		}

		return allowed;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		Log.v(logTag, "========");
		Log.v(logTag, "onDown");
		Log.v(logTag, "currentX: " + event.getX());
		Log.v(logTag, "currentY: " + event.getY());
		Log.v(logTag, "========");
		return false;
	}

	/**
	 * Flings are judged in settleMenu from the velocity that onUp receives; this callback consumes
	 * nothing.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.v(logTag, "onFling");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.v(logTag, "onLongPress");

	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.v(logTag, "onShowPress");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.v(logTag, "onSingleTapUp");

		return false;
	}

}
