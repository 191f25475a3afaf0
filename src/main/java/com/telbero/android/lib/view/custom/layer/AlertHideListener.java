/*
 * Tracks the alert's hide animation. It marks the layer as animating out when the animation
 * starts. When it ends, it posts AlertHideRunnable to the current thread's looper, so the
 * dismissal runs after this callback returns.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.Handler;
import android.view.animation.Animation;

class AlertHideListener implements Animation.AnimationListener {
    
    final AlertLayer alertLayer;

    AlertHideListener(AlertLayer alertLayer) {
        this.alertLayer = alertLayer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Handler handler = new Handler();
        handler.post(new AlertHideRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        alertLayer.animatingOut = true;
    }
    
}
