/*
 * Tracks the notification's exit animation. animatingOut is set at the start, so a second
 * provokeDismiss during the exit dismisses at once instead of restarting it. At the end,
 * NotificationExitRunnable is posted to the current thread's looper to finish the dismissal.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;

class NotificationExitListener implements Animation.AnimationListener {
    
    final NotificationLayer notificationLayer;

    NotificationExitListener(NotificationLayer notificationLayer) {
        this.notificationLayer = notificationLayer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.v(notificationLayer.tag, "onAnimationEnd/Exit");
        Handler handler = new Handler();
        handler.post(new NotificationExitRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.notificationLayer.animatingOut = true;
        Log.v(notificationLayer.tag, "onAnimationStart/Exit");
    }
    
}
