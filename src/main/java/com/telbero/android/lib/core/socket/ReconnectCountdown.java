/*
 * Timer started by ReconnectStarter that logs the remaining seconds on each tick. If no successful
 * connect cancels it first, it disables connecting and shows the retry error dialog when it
 * finishes.
 */
package com.telbero.android.lib.core.socket;

import android.os.CountDownTimer;
import android.util.Log;

class ReconnectCountdown extends CountDownTimer {

    final ReconnectStarter starter;

    ReconnectCountdown(ReconnectStarter starter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.starter = starter;
    }

    @Override
    public void onFinish() {
        starter.client.disableReconnect();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.v(starter.client.tag, "Time until showing dialog " + millisUntilFinished / 1000 + " seconds");
    }
}
