/*
 * Drives location requests through a running app. The server's appStart answer opens a home page,
 * and the page asks for a location through its command bridge. Robolectric's location manager
 * shadow delivers simulated positions. Assertions read the scripts pushed into the page and the
 * server's printed log.
 */
package com.telbero.android.lib.controller;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LocationTest extends AppTestCase {

	private SGWebView page;

	/** Starts the app; the server's appStart answer opens the page and runs the given commands. */
	private void start(String serverCommands) throws Exception {
		// Both location permissions are granted in the shadow application before the app connects,
		// so they already hold when the app first asks for a location.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// serverCommands is spliced straight after the openPage object, so it must be empty or
		// start with a comma to keep the JSON array valid.
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}"
						+ serverCommands + "]",
				"pages/home.html", "<html><body>Home</body></html>"));
		// The main web view appears only after the server's answer is handled, so the test waits
		// up to 3 s for it before reading it.
		app.runUntil(() -> app.activity.findViewById(IdRes.mainWebView) != null, 3000);
		page = (SGWebView) app.activity.findViewById(IdRes.mainWebView);
	}

	/**
	 * Simulates one GPS position at the given latitude and accuracy in metres, stamped with the
	 * current wall-clock and elapsed times. It then runs the app for 1.1 s so the update can be
	 * delivered.
	 */
	private void fix(double latitude, float accuracy) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(11.5);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager manager = (LocationManager) app.activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
		app.runFor(1100);
	}

	/**
	 * Searches from the newest script backwards and returns the first one that carries a
	 * setLocation event, or null if the page received none.
	 */
	private String lastLocationEvent() {
		List<String> scripts = RunningApp.WebEngine.scripts(page);
		for (int i = scripts.size() - 1; i >= 0; i--) {
			if (scripts.get(i).contains("\"setLocation\"")) {
				return scripts.get(i);
			}
		}
		return null;
	}

	@Test
	public void aFixReachesThePageAndTheServer() throws Exception {
		// the server asks as well (its answer to appStart), the page with an accuracy limit in metres
		start(",{\"c\":\"getLocation\",\"p\":{}}");
		app.pageSends(page, "{\"cmds\":[{\"c\":\"getLocation\",\"p\":{\"minAccuracy\":\"50\",\"timeout\":\"30\"}}]}");
		// An accuracy of 80 m is worse than the page's minAccuracy of 50, so nothing reaches the
		// page yet. The following 20 m update at 48.2 passes and is delivered.
		fix(48.1, 80);
		assertNull(lastLocationEvent());
		fix(48.2, 20);
		assertTrue(lastLocationEvent(), lastLocationEvent().contains("48.2"));
		// The server asked for a location too, so its print must show a setLocation line carrying
		// 48.2.
		assertTrue(app.runUntil(() -> app.printed().matches("(?s).*setLocation \\{[^\n]*48\\.2.*"), 3000));
	}

	@Test
	public void withoutAFixTheTimeoutAnswersThePage() throws Exception {
		start("");
		app.pageSends(page, "{\"cmds\":[{\"c\":\"getLocation\",\"p\":{\"timeout\":\"2\"}}]}");
		// The timeout of 2 counts in seconds. After 1 s there is no answer yet; after 2.5 s in
		// total the page gets an empty setLocation list.
		app.runFor(1000);
		assertNull(lastLocationEvent());
		app.runFor(1500);
		assertTrue(lastLocationEvent(), lastLocationEvent().contains("\"setLocation\",[]"));
	}
}
