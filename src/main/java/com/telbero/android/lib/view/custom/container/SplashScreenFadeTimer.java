/*
 * Countdown that calls fadeOutAndHide on the given view once the time runs out; ticks are ignored,
 * so only millisInFuture sets when the fade begins.
 */
package com.telbero.android.lib.view.custom.container;

import android.os.CountDownTimer;
import android.view.View;

class SplashScreenFadeTimer extends CountDownTimer {
	final SGSplashScreenContainer container;
	final View view;

	SplashScreenFadeTimer(final SGSplashScreenContainer container,
			final long millisInFuture, final long countDownInterval,
			final View v) {
		super(millisInFuture, countDownInterval);
		this.container = container;
		view = v;
	}

	@Override
	public void onFinish() {
		container.fadeOutAndHide(view);
	}

	@Override
	public void onTick(final long millis) {
		// do nothing
	}
}
