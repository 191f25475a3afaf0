/*
 * Counts down an alert's timeout. When it ends, it runs the alert's timeout commands through the
 * handler chosen by their version number, then starts the animated dismissal. onTick is empty and
 * startTimer passes an interval one millisecond longer than the total, so only onFinish has any
 * effect.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;
import android.util.Log;

import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;

class AlertTimer extends CountDownTimer {
    
    final AlertLayer alertLayer;

    AlertTimer(AlertLayer alertLayer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.alertLayer = alertLayer;
    }

    @Override
    public void onFinish() {
        if (alertLayer.activity == null || alertLayer.activity.isFinishing()) {
            // Activity was killed while time window waited to finish
            return;
        }

        // The commands are null when none were given or after dismiss cleared them. If no handler
        // matches the version, the commands are skipped. In either case the dismissal below still
        // runs.
        if (alertLayer.timeoutCommands != null) {
            Log.v(alertLayer.tag, "perform sgcmdOnTimout");
            ISGCommandHandler cmdHandler = SGCommandHandlerGeneral.getInstanceByVersion(alertLayer.activity, alertLayer.timeoutCommands.getVersionNumber());

            if (cmdHandler != null) {
                cmdHandler.performSGCommands(null, alertLayer.timeoutCommands);
            }
        }
        Log.v(alertLayer.tag, "timer finished");
        alertLayer.provokeDismiss();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
    
}
