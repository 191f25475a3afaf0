package com.telbero.android.lib.view.custom.backgroundmenu;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.controller.Interface.TouchListener;
import com.telbero.android.lib.controller.MenuGestureHandler;
import com.telbero.android.lib.controller.SGGestureDetector;
import com.telbero.android.lib.controller.animation.WidthAnimation;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.container.SGBackgroundMenuContainer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Side menus ("primary" and "secondary") behind, over or beside the activity's content. The
 * activity's layout moves into the content frame of this view; a menu frame is added next to it
 * while the menu is shown. Menus open and close on command or by a swipe from the screen's edge.
 */
public class SGBackgroundMenu extends RelativeLayout implements HtmlPatterns {

	private String tag = getClass().getSimpleName();

	/**
	 * Frame holding the activity's content.
	 */
	SgFrameLayout contentView;

	/**
	 * Frame of the menu being shown, or last shown.
	 */
	SgFrameLayout menuView;

	/**
	 * True while a menu opens or closes on command; swipes are ignored meanwhile.
	 */
	boolean animating = false;

	/**
	 * Used by closeMenu for the shrink animation.
	 */
	Interpolator interpolator = new DecelerateInterpolator();

	private boolean menuOpen = false;

	private boolean menuOpenFinished = false;

	private String currentlyUsedPresentationType;

	private HashMap<String, SgFrameLayout> menus = new HashMap<String, SgFrameLayout>();

	private HashMap<String, SGBackgroundMenuContainer> containers = new HashMap<String, SGBackgroundMenuContainer>();

	private HashMap<String, SGGestureDetector> gestureDetectors = new HashMap<String, SGGestureDetector>();

	/**
	 * Detector of the swipe in progress; it gets every touch until the menu has settled.
	 */
	private SGGestureDetector currentGestureDetector;

	public SGBackgroundMenu(Context context) {
		super(context);
		this.contentView = new SgFrameLayout(context);
	}

	/**
	 * Moves the activity's layout into the content frame and puts this view in its place.
	 */
	public void attachActivity(SGActivityAbstract activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);

		// Always taking index 0 moves every child in its original order; each child is removed
		// first because a view can have only one parent.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			contentView.addView(child);
		}

		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added after the move, so this view becomes the only child of the content view.
		content.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Sets the page container of the menu with the given identifier; swipes open it with the given
	 * presentation type.
	 */
	public void setMenu(SGBackgroundMenuContainer container, String identifier, String presentationType) {
		// Identifiers ignore case: "Primary" and "primary" name the same menu. Locale.US avoids
		// locale-specific case rules such as the Turkish dotted i.
		String key = identifier.toLowerCase(Locale.US);
		SgFrameLayout menuLayout = menus.get(key);

		if (menuLayout == null) {
			menuLayout = new SgFrameLayout(getContext());
			menus.put(key, menuLayout);
		} else {
			// A menu set again replaces its page; a shown menu is taken away first.
			if (menuLayout.getParent() == this) {
				removeView(menuLayout);
				// The content is scrolled back so no gap is left where the menu was.
				contentView.scrollTo(0, 0);
				setMenuOpen(false);
				setMenuOpenFinished(false);
			}
			SGBackgroundMenuContainer oldContainer = containers.get(key);
			if (oldContainer != null) {
				// The old page's web view is destroyed before its container is dropped from the
				// map.
				oldContainer.destroyWebView();
			}
			menuLayout.removeAllViews();
		}

		menuLayout.setDefaultPresentationType(presentationType);
		menuLayout.addView(container);
		containers.put(key, container);

		if (isPresentationType(presentationType)) {
			MenuGestureHandler handler = new MenuGestureHandler(menuLayout, contentView, menuLayout.getBackgroundMenuSide(), this);
			gestureDetectors.put(key, new SGGestureDetector(getContext(), handler, this));
		} else {
			Log.w(tag, "setMenu, unknown presentationType: '" + presentationType + "', menu '" + identifier + "' opens by command only.");
			// Removes any detector left from an earlier call, so swipes no longer open this menu.
			gestureDetectors.remove(key);
		}
	}

	public void loadMenu(Bundle arguments, String identifier) {
		SGBackgroundMenuContainer container = containers.get(identifier.toLowerCase(Locale.US));
		if (container != null) {
			container.loadFromBundle(arguments);
		} else {
			Log.w(tag, "loadMenu, no menu set with identifier: " + identifier);
		}
	}

	private boolean isPresentationType(String presentationType) {
		for (PresentationType type : PresentationType.values()) {
			// Names must match exactly, including case, unlike identifiers; "BackgroundLeft" is
			// rejected.
			if (type.name().equals(presentationType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the menu with the given identifier with the given presentation type.
	 */
	public void openMenu(String identifier, String presentationType) {
		SgFrameLayout menuLayout = menus.get(identifier.toLowerCase(Locale.US));

		if (menuLayout == null) {
			Log.w(tag, "openMenu, no menu set with identifier: " + identifier);
		} else if (!isPresentationType(presentationType)) {
			Log.w(tag, "openMenu, unknown presentationType: " + presentationType);
		} else if (animating) {
			Log.w(tag, "openMenu, menu is animating.");
		} else {
			// Only one menu is shown at a time.
			if (menuView != null && menuView.getParent() == this) {
				removeView(menuView);
			}

			PresentationType type = PresentationType.valueOf(presentationType);
			// The side comes from the name suffix, e.g. "pushInFromLeft" and "foregroundLeft" both
			// mean left.
			boolean left = presentationType.endsWith("Left");

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.addRule(left ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT, TRUE);
			menuLayout.setLayoutParams(params);

			// Set before the move starts, so commands and swipes are refused until the move has
			// ended.
			animating = true;
			setCurrentlyUsedPresentationType(presentationType);

			switch (type) {
				case backgroundLeft:
				case backgroundRight: {
					// The content slides aside and uncovers the menu behind it.
					addMenu(menuLayout);
					// Brought to the front so the content covers the menu until it slides away.
					contentView.bringToFront();
					// addMenu has to run first, since the width is measured from menuView.
					int width = measureMenuWidth();
					contentView.addTouchListener(new MenuSelectionListener(this));
					// A negative scroll moves the content right, e.g. a 300 px menu on the left
					// gives an offset of -300.
					contentView.smoothScrollTo(left ? width * -1 : width, 0, 0);
					break;
				}
				case foregroundLeft:
				case foregroundRight: {
					// The menu grows from the edge over the content.
					menuLayout.setVisibility(View.INVISIBLE);
					addMenu(menuLayout);
					menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MenuHideListener(this));
					break;
				}
				case pushInFromLeft: {
					// The menu and the content move in together.
					menuLayout.setVisibility(View.INVISIBLE);
					addMenu(menuLayout);
					contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LeftSlideListener(this));
					break;
				}
				case pushInFromRight: {
					menuLayout.setVisibility(View.INVISIBLE);
					addMenu(menuLayout);
					contentView.getViewTreeObserver().addOnGlobalLayoutListener(new RightSlideListener(this));
					break;
				}
			}
			requestLayout();
		}
	}

	private int measureMenuWidth() {
		// The menu may take at most this view's width and exactly its height.
		menuView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		return menuView.getMeasuredWidth();
	}

	/**
	 * Slides the shown menu away; it leaves the view when the content is back in place.
	 */
	public void closeMenu() {
		if (menuView == null || menuView.getParent() != this) {
			Log.w(tag, "closeMenu, no menu is shown.");
		} else if (animating) {
			Log.w(tag, "closeMenu, menu is animating.");
		} else {
			animating = true;

			// Menus beside or over the content shrink to their edge while the content returns.
			if (!currentlyUsedPresentationType.startsWith("background")) {
				WidthAnimation anim = new WidthAnimation(menuView, menuView.getWidth(), 0, true, SgFrameLayout.MAX_SETTLE_DURATION);
				anim.setInterpolator(interpolator);
				menuView.startAnimation(anim);
			}

			// handleScrollFinished treats this listener type as the end of a close.
			contentView.addTouchListener(new MenuTouchListener(this));
			contentView.smoothScrollTo(0, 0, 0);
		}
	}

	/**
	 * Called when the content frame has reached the offset of a command: MenuTouchListener after
	 * closing, MenuSelectionListener after opening.
	 */
	void handleScrollFinished(View container, TouchListener listener) {
		// Removed first so the listener does not fire again.
		contentView.removeTouchListener(listener);
		animating = false;

		if (listener instanceof MenuTouchListener) {
			setMenuOpen(false);
			onMenuStateChanged();
		} else {
			setMenuOpen(true);
			setMenuOpenFinished(true);
		}
	}

	/**
	 * Called when a menu has closed: the menu frame leaves the view.
	 */
	public void onMenuStateChanged() {
		Log.v(tag, "onMenuStateChanged, menuOpen: " + menuOpen);
		if (!menuOpen) {
			setMenuOpenFinished(false);
			// The width animation is cleared before the frame leaves the view.
			if (menuView != null && menuView.getParent() == this) {
				menuView.clearAnimation();
				removeView(menuView);
			}
		}
	}

	/**
	 * Adds the given menu frame to the view; it is the shown menu from now on.
	 */
	public void addMenu(SgFrameLayout menuLayout) {
		// A frame that is already in the view is not added twice; addView rejects a child that
		// already has a parent.
		if (menuLayout.getParent() == null) {
			addView(menuLayout);
		}
		menuView = menuLayout;
	}

	public void setCurrentlyUsedPresentationType(String presentationType) {
		this.currentlyUsedPresentationType = presentationType;
	}

	public void setCurrentSGGestureDetector(SGGestureDetector gestureDetector) {
		this.currentGestureDetector = gestureDetector;
	}

	public boolean isScrollDisabled() {
		return animating;
	}

	/**
	 * True while a menu frame is in the view, from the first move of its opening until it has
	 * closed.
	 */
	public boolean isMenuShowing() {
		return menuView != null && menuView.getParent() == this;
	}

	public boolean getIsMenuOpen() {
		return menuOpen;
	}

	public void setMenuOpen(boolean open) {
		this.menuOpen = open;
	}

	public boolean getIsMenuOpenFinished() {
		return menuOpenFinished;
	}

	public void setMenuOpenFinished(boolean finished) {
		this.menuOpenFinished = finished;
	}

	/**
	 * Touches go to the detectors of the menus first; once one of them takes a swipe, the pages
	 * below get a cancel and the swipe stays with the menu until it has settled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A swipe that has been taken gets every event until the detector is set back to null.
		if (currentGestureDetector != null) {
			currentGestureDetector.onTouchEvent(event);
			return true;
		}

		for (Map.Entry<String, SGGestureDetector> entry : gestureDetectors.entrySet()) {
			// While a menu is shown only its own detector follows the touches.
			if (!isMenuShowing() || menus.get(entry.getKey()) == menuView) {
				if (entry.getValue().onTouchEvent(event)) {
					currentGestureDetector = entry.getValue();
					// A copy is used so the original event stays unchanged; the pages below get a
					// cancel so they drop their press state.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
			}
		}

		return super.dispatchTouchEvent(event);
	}
}
