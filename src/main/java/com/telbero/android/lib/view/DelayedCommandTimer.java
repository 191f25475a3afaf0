/*
 * Waits a set time and then has SGCommandHandlerGeneral run a batch of SGCommands on a web view.
 * Only onFinish does any work: ticks are ignored, so the interval passed to the constructor has no
 * effect.
 */
package com.telbero.android.lib.view;

import android.os.CountDownTimer;
import android.util.Log;

import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.custom.SGWebView;

class DelayedCommandTimer extends CountDownTimer {

    final SGActivityAbstract activity;
    final SGWebView webView;
    final SGCommands commands;

    DelayedCommandTimer(SGActivityAbstract activity,
                        long countDownAmountInMs,
                        long intervalInMsWhichIsUnused,
                        SGWebView webView,
                        SGCommands commands) {
        super(countDownAmountInMs, intervalInMsWhichIsUnused);
        this.activity = activity;

        this.webView = webView;
        this.commands = commands;
    }

    @Override
    public void onFinish() {
        // Commands run once, after the full countdown, on the web view captured at construction
        // time.
        Log.v(activity.logTag, "performCommandsAfterDelay => timer finished.");
        SGCommandHandlerGeneral.getInstance(activity).performSGCommands(webView, commands);
    }

    @Override
    public void onTick(long millisUntilFinished) { }

}
