package com.telbero.android.lib.view.custom;

import android.os.CountDownTimer;

/**
 * Marks the web view as deallocated and destroys it when the countdown
 * finishes.
 */
class DestroyTimer extends CountDownTimer {

	final SGWebView mWebView;

	DestroyTimer(SGWebView parent, long millisInFuuture,
			long countDownInterval) {
		super(millisInFuuture, countDownInterval);
		mWebView = parent;
	}

	/**
	 * Intermediate ticks are ignored; only the end of the countdown matters.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		// The flag is set before destroy(), so it is already true when destroy() runs.
		mWebView.deallocated = true;
		mWebView.destroy();
	}

}
