/*
 * Registers the device with GCM off the UI thread and stores the id on the owning controller.
 * Then, on the UI thread, it sends the id on and caches it, but only when the id is non-blank.
 */
package com.telbero.android.lib.controller;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class RegisterPushTask extends AsyncTask<Void, Void, String> {

	final PushRegistrationController owner;

	RegisterPushTask(PushRegistrationController owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(Void... params) {
		String msg = "";
		try {
			// The owner sets the client in startRegistration, but it is created here as well so
			// the task works when that step was skipped.
			if (owner.gcmClient == null) {
				owner.gcmClient = GoogleCloudMessaging.getInstance(PushRegistrationController.activity);
			}
			owner.deviceRegistrationId = owner.gcmClient.register("YOUR_GCM_SENDER_ID");
			msg = "Device registered successfully";
			Log.i(owner.tag, msg);
		} catch (IOException ex) {
			msg = "Device registration for push notifications was not successfull: ";
			Logger.logErrorWithData(owner.tag, msg, ex.getMessage());
		}
		// Returns the owner's field, not a local, so a failed registration returns whatever id was
		// already there (initially "").
		return owner.deviceRegistrationId;
	}

	@Override
	protected void onPostExecute(String registrationId) {
		onRegistered(registrationId);
	}

	protected void onRegistered(String registrationId) {
		// The parameter is ignored and the owner's field is read instead; null, "" or "   " skip
		// both the send and the cache write.
		if (owner.deviceRegistrationId != null && owner.deviceRegistrationId.trim().length() > 0) {

			/* send token to server */
			owner.sendTokenToServer(owner.deviceRegistrationId);

			/* Save registration id in the cache */
			owner.saveDeviceToken(owner.deviceRegistrationId);

		}
	}
}
