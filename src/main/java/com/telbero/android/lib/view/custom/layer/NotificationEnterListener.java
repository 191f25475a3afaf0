/*
 * Tracks the notification's enter animation on its wrapper. animatingIn is set at the start, so
 * show() will not restart mid-animation. At the end, NotificationEnterRunnable is posted to the
 * current thread's looper to report the appearance and clear the flag.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;

class NotificationEnterListener implements Animation.AnimationListener {
    
    final NotificationLayer notificationLayer;

    NotificationEnterListener(NotificationLayer notificationLayer) {
        this.notificationLayer = notificationLayer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.v(notificationLayer.tag, "onAnimationEnd/Enter");
        Handler handler = new Handler();
        handler.post(new NotificationEnterRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Log.v(notificationLayer.tag, "onAnimationStart/Enter");
        this.notificationLayer.animatingIn = true;
    }
    
}
