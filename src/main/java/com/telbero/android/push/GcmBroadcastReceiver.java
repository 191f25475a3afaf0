package com.telbero.android.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

/**
 * Receives the push messages of the push service and hands them to {@link GcmIntentService},
 * holding a wake lock until the service calls {@code completeWakefulIntent()}.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	protected String logTag = this.getClass().getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(logTag, "push message received, starting GcmIntentService");
		// The received intent itself goes to the service, so getMessageType there sees it.
		ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		// setComponent changes the received intent in place and returns it, so the push extras
		// reach the service.
		startWakefulService(context, intent.setComponent(service));
		// Marks the broadcast as handled for its ordered-broadcast sender.
		setResultCode(Activity.RESULT_OK);
	}
}
