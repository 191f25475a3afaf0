package com.telbero.android.lib.view.custom.backgroundmenu;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.telbero.android.lib.common.MenuSide;
import com.telbero.android.lib.controller.Interface.TouchListener;

import java.util.ArrayList;

/**
 * Frame of the background menu: holds either a menu page or the activity's content. The content
 * frame scrolls aside to uncover a menu and reports its scroll offsets to its touch listeners.
 */
public class SgFrameLayout extends FrameLayout implements Runnable {

	/**
	 * Longest time in ms a smooth scroll takes; also the time of a scroll without velocity.
	 */
	static final int MAX_SETTLE_DURATION = 600;

	private String defaultPresentationType;

	private final ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();

	private final Scroller scroller;

	public SgFrameLayout(Context context) {
		super(context);
		this.scroller = new Scroller(context);
	}

	public String getDefaultPresentationType() {
		return defaultPresentationType;
	}

	public void setDefaultPresentationType(String presentationType) {
		this.defaultPresentationType = presentationType;
	}

	/**
	 * The side is the one the presentation type names: backgroundLeft, foregroundLeft and
	 * pushInFromLeft are left, the others right.
	 */
	public MenuSide getBackgroundMenuSide() {
		// A null presentation type, or any type not ending in "Right", gives the left side.
		return (defaultPresentationType != null && defaultPresentationType.endsWith("Right")) ? MenuSide.right : MenuSide.left;
	}

	public void addTouchListener(TouchListener listener) {
		// Null and duplicate listeners are ignored, so each listener is called at most once per
		// event.
		if (listener != null && !touchListeners.contains(listener)) {
			touchListeners.add(listener);
		}
	}

	public void removeTouchListener(TouchListener listener) {
		touchListeners.remove(listener);
	}

	/**
	 * Scrolls the content to the given offset. A positive velocity in px per second sets the time
	 * from the distance; without one the scroll takes MAX_SETTLE_DURATION. Listeners get
	 * onViewAttached when the offset is reached.
	 */
	public void smoothScrollTo(int x, int y, int velocity) {
		int dx = x - getScrollX();
		int dy = y - getScrollY();
		int duration = MAX_SETTLE_DURATION;
		if (velocity > 0) {
			// Only the horizontal distance sets the time, at four times the distance-over-velocity
			// time. For example, 300 px at 3000 px/s gives 4 × 100 = 400 ms, and 600 px gives 800
			// ms, capped to 600.
			duration = Math.min(4 * Math.round(1000f * Math.abs((float) dx / velocity)), MAX_SETTLE_DURATION);
		}
		scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
		// Dropping a pending step first keeps a single step loop running, so an earlier scroll's
		// steps can't interleave with this one.
		removeCallbacks(this);
		post(this);
	}

	/**
	 * One step of a smooth scroll; posted again until the scroller has finished.
	 */
	@Override
	public void run() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// A copy is walked so a listener may add or remove listeners during onScroll.
			for (TouchListener listener : new ArrayList<TouchListener>(touchListeners)) {
				listener.onScroll(scroller.getCurrX(), scroller.getCurrY(), scroller.getFinalX());
			}
			// The next step waits for the next animation frame instead of running at once.
			postOnAnimation(this);
		} else {
			// Listeners may remove themselves here, so a copy is walked.
			for (TouchListener listener : new ArrayList<TouchListener>(touchListeners)) {
				listener.onViewAttached(this);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (TouchListener listener : new ArrayList<TouchListener>(touchListeners)) {
			// The listener gets the scroll offset, including every step of a smooth scroll.
			listener.onSizeChange(l, t);
		}
	}
}
