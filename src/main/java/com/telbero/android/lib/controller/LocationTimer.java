package com.telbero.android.lib.controller;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * Countdown that ends a location session when it finishes.
 */
class LocationTimer extends CountDownTimer {

	final LocationTracker tracker;

	LocationTimer(LocationTracker tracker, long start, long tick){
		super(start, tick);
		this.tracker = tracker;
	}
	@Override
	public void onFinish() {
		Log.e(tracker.tag, "on finish countDownTimer");
		// Views still waiting for a fix get the failure result before updates stop and the views
		// are cleared.
		if (tracker.updating) {
			tracker.notifyWebViews(null);
		}
		tracker.stopGettingLocation();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Log.e(tracker.tag, "tick : "+millisUntilFinished);
	}
}
