package com.telbero.android.lib.controller.Interface;

import android.view.View;

/**
 * Callbacks for attaching the view, size changes and scrolling; note that dy is a float while dx
 * is an int.
 */
public interface TouchListener {

    /**
     * will be called as soon as the custom actionbar view is attached
     *
     * @param view
     */
    public void onViewAttached(View view);

    /**
     * will be called when the size changes
     *
     * @param left - Holds the left offset of the scroll view.
     * @param top - Holds the top offset of the scroll view.
     */
    public void onSizeChange(int left, int top);

    /**
     * will be called whenever the view is scrolled
     *
     * @param dx - Holds the new horizontal scroll offset.
     * @param dy - Holds the new vertical scroll offset.
     * @param scrollValue - Holds the end value used to scroll.
     */
    public void onScroll(int dx, float dy, int scrollValue);
}
