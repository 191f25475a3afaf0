/*
 * Tracks the alert's show animation by holding animatingIn true from start to end, so
 * AlertLayer.show refuses to show again while the animation is running.
 */
package com.telbero.android.lib.view.custom.layer;

import android.view.animation.Animation;

class AlertShowListener implements Animation.AnimationListener {
    
    final AlertLayer alertLayer;

    AlertShowListener(AlertLayer alertLayer) {
        this.alertLayer = alertLayer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        alertLayer.animatingIn = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        alertLayer.animatingIn = true;
    }
    
}
