package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app10901.R;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * This {@link IntentService} does the actual handling of the push message.
 * When the service is finished, it calls {@code completeWakefulIntent()} on
 * {@link GcmBroadcastReceiver} to release the wake lock.
 */
public class GcmIntentService extends IntentService implements
		HtmlPatterns {

	/**
	 * Resolved from the runtime class, so a subclass logs under its own name.
	 */
	protected String logTag = this.getClass().getSimpleName();

	private NotificationManager notificationManager;
	/**
	 * Recomputed by updateTabletLayout before every notification; decides which activity the
	 * notification opens.
	 */
	private boolean tabletLayout;
	

	/**
	 * IntentService needs a public no-argument constructor so the system can create it; the name
	 * is given to its worker thread.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
		
		
		
	}

	
	/**
	 * Check devices to decide, which activity should be opened
	 */
	private void updateTabletLayout() {
		// Same three-part test as SGStartupPage.onCreate, so a tapped notification opens the same
		// activity type as a normal launch.
		if (isLargeScreen() && isHoneycombOrNewer() && this.getResources().getBoolean(R.bool.isTabletApp)) {
			// As the device has a large screen, runs at least Honeycomb
			// and the app is a tablet app, the tablet layout can be applied
			tabletLayout = true;
		} else {
			tabletLayout = false;
		}
	}

	/**
	 * Creates the notification and shows it in the notification centre.
	 * 
	 * @param extras
	 *            The extras contained within the payload of the GCM broadcast.
	 */
	private void showNotification(Bundle extras) {
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// The "telbero" extra is the notification id. Without it, nothing is shown.
		String telberoNotificationId = extras.getString("telbero");
		if (telberoNotificationId != null) {
			String messageTitle = extras.getString("title");
			String messageText = extras.getString("text");

			// Only the id is forwarded. SGActivityMain reads it back under the same "telbero"
			// key, while title and text stay in the notification.
			Bundle notificationExtras = new Bundle();
			notificationExtras.putString("telbero", telberoNotificationId);

			Log.i(logTag, "building notification with notificationId: "	+ telberoNotificationId);

			int notificationIcon = R.drawable.telbero_icon;

			// check devices to decide, which activity should be opened
			Intent intent = null;
			if (tabletLayout) {
				intent = new Intent(this, SGActivityTablet.class);
			} else {
				intent = new Intent(this, SGActivitySmartphone.class);
			}
			intent.putExtras(notificationExtras);
			// CLEAR_TOP with SINGLE_TOP reuses a running instance at the top of the stack and
			// delivers the intent through onNewIntent instead of creating a new activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// The id's hashCode is the request code, so distinct ids normally get distinct
			// PendingIntents. UPDATE_CURRENT replaces the extras of a matching one, and ONE_SHOT
			// lets it fire once. notify() below uses the id as tag, so a repeated id replaces the
			// shown notification rather than adding one.
			PendingIntent contentIntent = PendingIntent.getActivity(this, telberoNotificationId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_ONE_SHOT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(notificationIcon)
					.setContentTitle(messageTitle)
					.setContentText(messageText)
					.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);

			// setting a new Intent
			mBuilder.setContentIntent(contentIntent);

			// showing new notification
			notificationManager.notify(telberoNotificationId,telberoNotificationId.hashCode(), mBuilder.build());
		} else {
			// A push without the id is dropped with only this warning.
			Log.w(logTag, "can not perform sendNotificationTest() => notificationId is null.");
		}
	}

	/**
	 * Checks if an Android API level is at least a given API level.
	 * 
	 * @param apiLevel
	 *            The API level to compare with the device's API Level. Use the
	 *            {@link android.os.Build.VERSION_CODES} for this.
	 * @return {@code true} when the device's Android API level is equal or
	 *         higher than apiLevel. {@code false} otherwise.
	 */
	private static boolean isApiLevelAtLeast(final int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}

	/**
	 * Checks if android API level is at least Honeycomb (11.x).
	 * 
	 * @return boolean true if API level is at least Honeycomb (11.x).
	 */
	private static boolean isHoneycombOrNewer() {
		return GcmIntentService.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	/**
	 * Checks if a screen size is at least a given size.
	 * 
	 * @param screenSize
	 *            The expected screen size.
	 * @return boolean {@code true} when the screen size is at least the size
	 *         given in screenSize. {@code false} otherwise.
	 */
	private boolean isScreenSizeAtLeast(final int screenSize) {
		// The size bits are masked out and compared numerically. Small 1, normal 2, large 3 and
		// xlarge 4 are ordered, so ">= large" also accepts xlarge, and undefined (0) fails.
		return (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenSize;
	}

	/**
	 * Checks if device has a large sized screen.
	 * 
	 * @return boolean {@code true} when the screen size is at least Large size.
	 *         {@code false} otherwise.
	 */
	private boolean isLargeScreen() {
		return this.isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(logTag, "GCMIntentService - onHandleIntent");
		Bundle extras = intent.getExtras();

		// getMessageType must get the same intent the receiver handed over.
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// An empty bundle skips all handling, but the wake lock is still released below.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type; any other message types
			 * are ignored.
			 */
			if ("send_error".equals(messageType)) {
				Log.e(logTag, "PushMessageType : Error");
			} else if ("deleted_messages".equals(messageType)) {
				Log.i(logTag, "PushMessageType : Deleted");
			} else if ("gcm".equals(messageType)) {
				Log.i(logTag, "It is regular message type. Send notification...");
				// Must run before showNotification, which reads tabletLayout.
				this.updateTabletLayout();
				this.showNotification(extras);
			}
		}
		
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
