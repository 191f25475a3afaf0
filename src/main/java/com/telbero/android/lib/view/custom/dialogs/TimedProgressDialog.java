/*
 * Progress dialog with two modes chosen by timerMode. In mode 0, show and dismiss act on the
 * dialog directly and are skipped while the activity is finishing. In any other mode, show only
 * starts the countdown timer and marks it running, isShowing reports that flag, and dismiss
 * cancels the timer, closes the dialog if it is visible and clears the flag.
 */
package com.telbero.android.lib.view.custom.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.util.Log;

public class TimedProgressDialog extends ProgressDialog {
	private static final String logTag = TimedProgressDialog.class
			.getSimpleName();
	private CountDownTimer timer;
	// 0 shows the dialog directly, any other value runs it through the timer
	private int timerMode;
	private boolean timerRunning;
	private Activity activity;

	@Override
	public void dismiss() {
		if (timerMode == 0) {
			// The activity check makes a dismiss after the activity has finished do nothing.
			if (activity != null && !activity.isFinishing() && super.isShowing()) {
				super.dismiss();
			}
		} else {
			timer.cancel();
			Log.v(logTag, toString() + " call dismiss()");
			if (activity != null && !activity.isFinishing() && super.isShowing()) {
				Log.v(logTag, toString() + " dismiss progressdialog.");
				super.dismiss();
			} else {
				Log.d(logTag, toString() + " activity is finished.");
			}

			timerRunning = false;
		}
	}

	@Override
	public boolean isShowing() {
		return (timerMode == 0) ? super.isShowing() : timerRunning;
	}

	@Override
	public void show() {
		if (timerMode == 0) {
			if (!activity.isFinishing()) {
				super.show();
			}
		} else {
			timerRunning = true;
			timer.start();
			Log.v(logTag, toString() + " timer started.");
		}
	}

	protected TimedProgressDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}
}
