/*
 * Exercises push messages from token to answer. The first test starts with an openPushNotification
 * script that answers notification n7 with a setAutologinKey command and then finishes it; it asks
 * for a token, delivers a message, runs the started service by hand and opens the posted
 * notification, expecting the overlay to show until the answer sets the key and finishes. The
 * second builds the overlay in a themed context and reads its loading text.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestCase {

	@Test
	public void tokenMessageNotificationAndItsAnswer() throws Exception {
		// These commands are expected to run once the notification for n7 is opened.
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}]",
				"pages/home.html", "<html><body>Home</body></html>",
				"openPushNotification.json", "[{\"c\":\"pushNotificationResponse\",\"p\":{\"notificationId\":\"n7\","
						+ "\"cmds\":[{\"c\":\"setAutologinKey\",\"p\":{\"key\":\"from-push\"}}]}},"
						+ "{\"c\":\"pushNotificationResponseFinished\",\"p\":{\"notificationId\":\"n7\"}}]"));
		app.runUntil(() -> app.activity.findViewById(IdRes.mainWebView) != null, 3000);
		SGWebView page = (SGWebView) app.activity.findViewById(IdRes.mainWebView);
		// an answer finished before any push message was opened hides nothing
		app.pageSends(page, "{\"cmds\":[{\"c\":\"pushNotificationResponseFinished\",\"p\":{\"notificationId\":\"n0\"}}]}");

		app.pageSends(page, "{\"cmds\":[{\"c\":\"getPushNotificationToken\",\"p\":{}}]}");
		// The log must show a setPushToken call with a token of at least 20 word characters or
		// dashes.
		assertTrue(app.runUntil(() -> app.printed().matches("(?s).*setPushToken \\{\"pushToken\":\"[\\w-]{20,}\"\\}.*"), 3000));

		Bundle message = new Bundle();
		// The message carries the notification id n7 under the key telbero, matching the answer
		// script.
		message.putString("telbero", "n7");
		message.putString("title", "Sale");
		message.putString("text", "Everything half price");
		GoogleCloudMessaging.deliver(app.activity, message);
		app.runFor(100);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(started);
		// The service intent the delivery started is run by hand, since Robolectric does not start
		// services itself.
		Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(app.runUntil(() -> shadowOf(manager).size() == 1, 3000));
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Sale", shadowOf(notification).getContentTitle().toString());

		View overlay = app.activity.getPushOverlayContainer();
		// The notification's saved content intent is handed to the activity as a new intent, as a
		// tap would.
		app.controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
		assertTrue(overlay.getParent() != null && overlay.getVisibility() == View.VISIBLE);
		assertTrue(app.runUntil(() -> "from-push".equals(app.activity.getAutoLoginKey()), 3000));
		// The overlay stays up until pushNotificationResponseFinished for n7, which comes after
		// the key is set.
		assertTrue(app.runUntil(() -> overlay.getParent() == null, 1000));
	}

	@Test
	public void theOverlayInAThemedContextShowsItsText() throws Exception {
		app = RunningApp.launch(dir.getRoot());
		// The overlay is built in a Holo-themed wrapper of the activity and must still find its
		// text view and default text.
		SGPushOverlayContainer overlay = new SGPushOverlayContainer(new ContextThemeWrapper(app.activity, android.R.style.Theme_Holo));
		assertEquals("Opening message…", ((TextView) overlay.findViewById(IdRes.tvPushOverlayLoadingText)).getText().toString());
	}
}
