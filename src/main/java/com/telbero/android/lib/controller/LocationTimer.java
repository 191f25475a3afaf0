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
		// Stops updates and clears the views even if no fix has arrived yet.
		tracker.stopGettingLocation();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Log.e(tracker.tag, "tick : "+millisUntilFinished);
	}
}
