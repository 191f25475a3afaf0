/*
 * Empty implementation of GestureListener. Each boolean callback returns false, and the void
 * callbacks, including onUp, do nothing.
 */
package com.telbero.android.lib.controller;

import android.view.MotionEvent;

import com.telbero.android.lib.controller.Interface.GestureListener;

/**
 * Subclass this and override only the gestures you need; everything else keeps the default
 * behaviour.
 */
public class GestureListenerAdapter implements GestureListener {

    @Override
    public boolean onDown(final MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
            final float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
            final float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    /**
     * Called by SGGestureDetector when the finger lifts after a gesture it handled.
     */
    public void onUp(final MotionEvent e1, final MotionEvent e2, final float velocityX) {
    }

}
