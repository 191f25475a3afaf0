package com.telbero.android.lib.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that consumes every touch event on its view, so that view's own touch handling
 * never runs.
 */
class TouchBlocker implements View.OnTouchListener {

    final SGActivityAbstract activity;

    TouchBlocker(SGActivityAbstract activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
