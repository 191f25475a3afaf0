/*
 * Gets one location fix for the registered web views and delivers it, or a failure notice, then
 * stops. startGettingLocation checks the providers, starts the LocationTimer countdown and
 * requests network and GPS updates. onLocationChanged passes fixes that meet maxAccuracy to
 * notifyWebViews, which sends them to each registered view, or to ActivityController for null
 * entries. A real fix calls stopGettingLocation, which removes updates, cancels the timer and
 * clears the views. When the timer finishes it sends a failure if still updating, and provider
 * enable or disable events report changes in service status to the same targets.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.WalletCallback;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.LinkedList;

public class LocationTracker implements LocationListener, HtmlPatterns {

	private static LocationTracker instance;
	protected String tag = getClass().getSimpleName();

	private boolean gpsEnabled = false;
	private boolean networkEnabled = false;
	/**
	 * The status last reported; checkLocationStatus notifies only when it flips.
	 */
	private boolean lastServiceStatus = false;
	/**
	 * Keeps a second countdown from starting while one is running.
	 */
	private boolean timerRunning = false;

	private LocationManager locationManager;
	private CountDownTimer timeoutTimer;

	private Location lastLocation;
	private WalletCallback serverSender;

	/**
	 * -1 means no accuracy limit; otherwise a fix is delivered only if its accuracy is strictly
	 * below this value.
	 */
	private float maxAccuracy = -1;
	/**
	 * Read when a timer is created, so a change affects only the next countdown.
	 */
	private long timeoutMillis = 60000;

	/**
	 * Package-private so LocationTimer can check it; set to true only when startGettingLocation
	 * finds a provider enabled, and back to false in stopGettingLocation.
	 */
	boolean updating = false;
	/**
	 * Views waiting for the next result; null entries stand for the server as recipient.
	 */
	private LinkedList<SGWebView> webViews;

	private static SGActivityAbstract activity;

	private LocationTracker() {
		this.webViews = new LinkedList<SGWebView>();
		// Uses the static activity that getInstance assigns before constructing.
		this.serverSender = ActivityController.getInstance(activity);
	}

	public static synchronized LocationTracker getInstance(SGActivityAbstract activity) {

		// Replaced on every call; isLocationEnabled reads system services through it.
		LocationTracker.activity = activity;

		if (instance == null) {
			instance = new LocationTracker();
		}

		return instance;
	}

	/**
	 * Stores the received location and checks it against the
	 * configured accuracy while location updates are requested.
	 */
	@Override
	public void onLocationChanged(Location location) {
		Log.i(tag, "Location changed");

		// Stored even when not updating, which lets checkLocation read the accuracy of this same
		// fix from lastLocation.
		this.lastLocation = location;

		// Fixes that arrive while not updating are kept but not delivered.
		if (location != null && this.updating) {
			checkLocation(location);
		}

	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.i(tag, provider + "disabled");
		checkLocationStatus();
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.i(tag, provider + "enabled");
		checkLocationStatus();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.i(tag, "Status changed");
	}

	private void checkLocation(Location location) {

		if (location != null) {

			if (maxAccuracy != -1) {

				// Example with maxAccuracy 50: accuracy 30 is delivered and ends tracking;
				// accuracy 80 is skipped until a better fix arrives or the timer runs out.
				if (lastLocation.getAccuracy() < maxAccuracy) {
					notifyWebViews(location);
				}
			}

			else {
				notifyWebViews(location);
			}

		} else {
			Log.e(tag, "checkLocationWithGivenCriterias/location is null.");
		}
	}

	private void sendLocationAsEvent(Location location, SGWebView webview) {

		if (location != null) {

			Log.v(tag, "Sending location as event");
			logLocationDetails(location);

			// The arguments go in the order longitude, then latitude.
			webview.sendLocation(true, location.getLongitude(), location.getLatitude(), location.getAccuracy());

		} else {

			// A failure is signalled with false and zero coordinates.
			webview.sendLocation(false, 0.0, 0.0, 0);
			Log.w(tag, "sendLocationAsEvent/location is null. Sending empty jsonArray");
		}
	}

	private void sendLocationToServer(Location location) {

		if (location != null) {

			Log.v(tag, "Sending location to server");
			logLocationDetails(location);

			// The same success or failure signal, sent through the ActivityController callback.
			serverSender.sendLocation(true, location.getLongitude(), location.getLatitude(), location.getAccuracy()); 

		} else {

			serverSender.sendLocation(false, 0, 0, 0);
			Log.e(tag, "sendLocationToServer/location is null.");
		}
	}


	private void sendStatusToServer(boolean isActive) {
		Log.v(tag, "sendLocationServiceStatusToServer : " + isActive);
		serverSender.sendLocationServiceStatus(isActive); 
	}
	
	private void sendStatusAsEvent(boolean isActive, SGWebView view) {
		Log.v(tag, "sendLocationServiceStatusAsEvent : " + isActive);
		view.sendLocationServiceStatus(isActive); 
	}

	void notifyWebViews(Location location) {

		int size = webViews.size();

		for (int i = 0; i < size; i++) {

			SGWebView webView = webViews.get(i);

			// Notify WebView if available.
			if (webView != null) {

				sendLocationAsEvent(location, webView);
			}

			else {
				sendLocationToServer(location);
			}
		}

		// Location is available. Stopping Location tracking.
		if (location != null) {
			// A null (failure) notice does not stop tracking here; when it comes from
			// startGettingLocation, the timer stops things once it runs out.
			stopGettingLocation();
		}
	}

	private boolean isLocationEnabled() {

		// Fetched again on every call; stopGettingLocation does nothing unless this has been set
		// at least once.
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

		// Start the timer that stops location updates when it runs out
		if (!timerRunning) {
			// Any status check, including one from a provider event, also starts the countdown if
			// none is running.
			startTimer();
		}

		boolean connected = false;

		// if location manager is initialized... 
		if (locationManager != null) {

			// Check whether the GPS or the network provider is enabled
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// Either provider being enabled counts as active.
			connected = gpsEnabled || networkEnabled;
		}

		return connected;
	}

	private void checkLocationStatus() {

		// Get the location status.
		boolean isActive = isLocationEnabled();

		Log.v(tag, "checkLocationServiceStatus : " + isActive);

		// Check if status changed
		if (lastServiceStatus == isActive) {
			// No notice goes out when the status is unchanged, e.g. one provider disabled while
			// the other stays enabled.
			return;
		}

		// Status changed. Save last status.
		lastServiceStatus = isActive;

		int size = webViews.size();

		for (int i = 0; i < size; i++) {

			SGWebView webView = webViews.get(i);

			if (webView != null) {
				sendStatusAsEvent(lastServiceStatus, webView);
			} else {
				sendStatusToServer(lastServiceStatus);
			}
		}
	}

	private void logLocationDetails(Location location) {
		if (location != null) {
			Log.i(tag, "New Location");
			Log.i(tag, "------------");
			Log.i(tag, "Provider : " + location.getProvider());
			Log.i(tag, "Latitude : " + location.getLatitude());
			Log.i(tag, "Longtitude : " + location.getLongitude());
			Log.i(tag, "Accuracy : " + location.getAccuracy());
		} else {
			Log.e(tag, "logLocationDetails/location is null.");
		}
	}

	final void stopGettingLocation() {

		if (locationManager != null) {
			// Removes the registrations for both providers, since this object is the listener for
			// each.
			locationManager.removeUpdates(this);
			timeoutTimer.cancel();
			updating = false;
			timerRunning = false;
			// Later results reach no one until views are added again.
			webViews.clear();
			Log.w(tag, "Stop getting location updates and set SGWebView as null!");
		} else {
			Log.e(tag, "stopGettingLocation/location is null.");
		}
	}

	private void startTimer() {
		timerRunning = true;
		// Ticks every 1000 ms, which LocationTimer only logs, and finishes after timeoutMillis.
		timeoutTimer = new LocationTimer(this, timeoutMillis, 1000);
		timeoutTimer.start();
	}

	public void startGettingLocation() {

		// Also starts the countdown, so the timeout covers the time until a fix arrives.
		lastServiceStatus = isLocationEnabled();

		if (locationManager != null) {
			// Fastest Update
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, this);
			// Each provider reports at most once per 1000 ms and only after a move of 10 m.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, this);
		}

		// If location services are enabled
		if (lastServiceStatus) {
			updating = true;

		} else {
			// With no provider enabled, the failure goes out at once; updates stay requested until
			// the timer stops them.
			notifyWebViews(null);
		}
	}

	public void setTimerCount(int seconds) {

		// Example: 30 gives 30000 ms; 0 or 61 is ignored and the current value kept.
		if (seconds >= 1 && seconds <= 60) {
			Log.i(tag, "Set timer count. Valid value : " + seconds);
			timeoutMillis = seconds * 1000;

		} else {
			Log.i(tag, "Timer value is not valid. Actual value is " + timeoutMillis);
		}
	}

	public void addWebView(SGWebView webView) {
		webViews.add(webView);
	}

	/*
	 * (-1) - Accuracy off
	 */
	public void setAccuracy(String accuracy) {
		if (accuracy != null && accuracy.trim().length() > 0) {

			// Non-numeric text makes Float.valueOf throw NumberFormatException out of this method.
			float newValue = Float.valueOf(accuracy.trim());

			// if Accuracy is off or newValue is lower,
			// change the maxAccuracy
			if (maxAccuracy == -1 || newValue < maxAccuracy) {
				maxAccuracy = newValue;
			}
		}

	}
}
