package com.telbero.android.lib.core;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * Dispatches the given request again once the countdown has finished,
 * provided the activity is still available.
 */
class RetryTimer extends CountDownTimer {

    final RequestManager dispatcher;
    final RunningRequest request;

    /**
     * Only the finish callback does work; the tick interval has no effect beyond what the
     * superclass requires.
     */
    RetryTimer(RequestManager dispatcher, long millis, long countDownInterval, RunningRequest request) {
        super(millis, countDownInterval);
        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Reads the static activity at finish time, so a retry scheduled before the activity
        // closed is dropped rather than dispatched.
        if (!RequestManager.activity.isFinishing()) {
            // The new volley request replaces the stored backoff; a null return leaves the previous
            // one in place.
            request.setBackoff(dispatcher.createVolleyRequest(request));
        } else {
            Log.w(dispatcher.tag, "retryRequest() is not possible, context is not available any more.");
        }
    }
}
