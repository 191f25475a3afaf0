/*
 * Countdown fallback for the resource monitor. When the time expires, it runs the buffered
 * commands and unregisters the receiver, whether or not resources are still pending.
 */
package com.telbero.android.lib.controller;

import android.os.CountDownTimer;
import android.util.Log;

class PerformCommandsTimer extends CountDownTimer {

    final ResourceMonitorController owner;

    PerformCommandsTimer(final ResourceMonitorController owner, final long millisInFuture,
            final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        Log.v(owner.tag, "perform commands via timer");
        // Commands run before the receiver is unregistered.
        owner.performBufferedCommands();
        owner.unregisterReceiver();
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // ignore
    }
}
