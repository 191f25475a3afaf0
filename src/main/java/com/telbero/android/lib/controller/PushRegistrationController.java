package com.telbero.android.lib.controller;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.WalletCallback;
import com.telbero.android.lib.core.model.NamePair;
import com.telbero.android.lib.core.sqlcache.SqlCacheEngine;
import com.telbero.android.lib.core.resource.ResourceCache;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

public class PushRegistrationController implements HtmlPatterns {

	protected String tag = getClass().getSimpleName();

	private static PushRegistrationController instance = null;
	private SGPushOverlayContainer overlayContainer = null;
	private boolean pushPending = true;
	private String overlayNotificationId;
	private WalletCallback serverConnector;

	private ResourceCache storage;
	static SGActivityAbstract activity;
	GoogleCloudMessaging gcmClient;
	String deviceRegistrationId = "";

	/**
	 * The activity must be set before construction, which getInstance does, because the overlay
	 * and cache are read from it here.
	 */
	private PushRegistrationController() {

		overlayContainer = activity.getPushOverlayContainer();
		storage = SqlCacheEngine.getInstance(activity);

	}

	/**
	 * The activity is overwritten on every call; the overlay container and storage keep the one
	 * from the first call.
	 */
	public static synchronized PushRegistrationController getInstance(final SGActivityAbstract newActivity) {
		activity = newActivity;
		if (instance == null) {
			instance = new PushRegistrationController();
		}

		return instance;
	}

	/**
	 * This is called to store the given registration id in the cache
	 *
	 * @param regId
	 */
	final void saveDeviceToken(String regId) {
		// The token is stored as the value of the pair, which is why restorePushToken reads
		// regPair.value.
		NamePair regIdPair = new NamePair(regId, "pushTokenContext");
		storage.putVariable("pushMessageDeviceToken", regIdPair);
	}

	/**
	 * Passes the push token on to the server connector
	 *
	 * @param pushToken
	 */
	final void sendTokenToServer(String pushToken) {
		Log.v(tag, "Sending register id to server");
		// The token is passed on through the activity controller.
		serverConnector = ActivityController.getInstance(activity);
		serverConnector.sendPushToken(pushToken);
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */

	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		// Zero is the success code; any other result stops the registration.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000).show();
			} else {
				Log.i(tag, "This device is not supported.");
				// On a device that cannot recover, the activity is closed.
				activity.finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p/>
	 * On success the registration id is sent to the server and stored in the
	 * cache.
	 */

	private void registerForPush() {
		Log.v(tag, "Registering for push messages");
		RegisterPushTask registerTask = new RegisterPushTask(this);
		registerTask.execute(null, null, null);
	}

	/**
	 * Fetches a token from the cache (if available), and registers on a
	 * server with it; otherwise starts a new registration
	 */
	public void restorePushToken() {
		// try to retrieve token
		NamePair regPair = storage.getVariable("pushMessageDeviceToken", "pushTokenContext");

		if (regPair != null) {
			// A cached token is sent again without registering anew.
			String pushToken = regPair.value;
			sendTokenToServer(pushToken);

		} else {
			startRegistration();
		}
	}

	/**
	 * Shows the push overlay and remembers the given text for a later hide
	 *
	 * @param pushText
	 */
	public void showPushOverlay(String pushText) {
		pushPending = false;
		this.overlayNotificationId = pushText;
		overlayContainer = activity.getPushOverlayContainer();
		overlayContainer.show();
	}

	/**
	 * Starts the GCM registration if Google Play Services are available
	 */
	public void startRegistration() {
		if (checkPlayServices()) {
			gcmClient = GoogleCloudMessaging.getInstance(activity);
			registerForPush();
		}
	}

	/**
	 * Dismiss container on matching tracking id
	 *
	 * @param pushText - Holds the tracking stamp.
	 */
	public void hidePushOverlay(String pushText) {
		if (overlayContainer == null) {
			overlayContainer = activity.getPushOverlayContainer();
		}

		// Before any showPushOverlay the remembered text is still null, and nothing is hidden.
		if (overlayNotificationId != null && overlayNotificationId.equals(pushText)) {
			overlayContainer.showOnUiThread();
		}
		pushPending = true;
	}

}
