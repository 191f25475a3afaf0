/*
 * Counts down a notification's display time. When it ends, it starts the animated dismissal
 * through provokeDismiss. onTick is empty and the interval passed in is one millisecond longer
 * than the total, so only onFinish matters.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;
import android.util.Log;

class NotificationTimer extends CountDownTimer {
    
    final NotificationLayer notificationLayer;

    NotificationTimer(NotificationLayer notificationLayer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.notificationLayer = notificationLayer;
    }

    @Override
    public void onFinish() {
        if (notificationLayer.activity == null || notificationLayer.activity.isFinishing()) {
            // Activity was killed while time window waited to finish
            return;
        }
        Log.v(notificationLayer.tag, "timer finished");
        notificationLayer.provokeDismiss();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
    
}
