package com.telbero.android.lib.controller;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.custom.backgroundmenu.SGBackgroundMenu;

/**
 * Feeds the touches of the screen to the gesture handler of one background menu: moves become
 * menu scrolls, and the lift after a handled move settles the menu.
 */
public class SGGestureDetector extends GestureDetector implements HtmlPatterns {

	private final MenuGestureHandler handler;
	private final SGBackgroundMenu backgroundMenu;

	private MotionEvent downEvent;
	private VelocityTracker velocityTracker;

	/**
	 * Whether the menu was open when the finger went down; the handler then closes it.
	 */
	private boolean menuOpenOnDown = false;

	/**
	 * Set once the handler has taken a move of the current gesture.
	 */
	private boolean handling = false;

	public SGGestureDetector(Context context, MenuGestureHandler handler, SGBackgroundMenu backgroundMenu) {
		super(context, handler);
		this.handler = handler;
		this.backgroundMenu = backgroundMenu;
	}

	/**
	 * @return true while the menu handles the current gesture
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event also reaches the base detector, so the handler still gets its listener
		// callbacks; the return value here depends only on the menu's handling.
		super.onTouchEvent(event);

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		// The tracker sees every event of the gesture, so the velocity at the lift covers the
		// whole move.
		velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// The system reuses the event it passes in, so a copy is kept and the previous
				// copy is released first.
				if (downEvent != null) {
					downEvent.recycle();
				}
				downEvent = MotionEvent.obtain(event);
				menuOpenOnDown = backgroundMenu.getIsMenuOpen();
				handling = false;
				break;

			case MotionEvent.ACTION_MOVE:
				// Once true, handling stays true until the lift, even if later moves are refused.
				if (handler.handleScroll(downEvent, event, menuOpenOnDown)) {
					handling = true;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Read before the reset, so the lift still reports whether the gesture was
				// handled.
				boolean handled = handling;
				if (handling && downEvent != null) {
					// The unit 1000 gives the velocity in pixels per second.
					velocityTracker.computeCurrentVelocity(1000);
					handler.onUp(downEvent, event, velocityTracker.getXVelocity());
				}
				handling = false;
				// Released at every lift or cancel; the next event obtains a fresh tracker.
				velocityTracker.recycle();
				velocityTracker = null;
				return handled;

			default:
				break;
		}

		return handling;
	}
}
