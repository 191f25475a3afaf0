package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app10901.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.ActivityController;
import com.telbero.android.lib.controller.ExceptionHandler;
import com.telbero.android.lib.controller.Logger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialogs.ServerConfigDialog;
import com.telbero.android.lib.view.custom.dialogs.ServerConfigListener;
import com.telbero.android.listeners.ConfigChangeListener;

/**
 * Shared base of the smartphone and tablet activities. It configures the library and opens push
 * notifications passed in the "telbero" extra.
 */
public class SGActivityMain extends SGActivityAbstract implements ConfigChangeListener,	 ServerConfigListener {
	
	/**
	 * Static, so it outlives a single activity instance within the process. A recreated activity
	 * that sees the same intent again does not reopen the notification.
	 */
	private static String lastNotificationId;

	/**
	 * Initialise AppLogger
	 */
	private void initAppLogger() {

		messageLogger = Logger.getInstance(this);
		messageLogger.setEndpoint("https://api.appvendor.example/applog/error");
		messageLogger.setLogLevel(Log.ERROR);

	}

	/**
	 * Crash Reporter initialisieren
	 */
	private void initCrashReporter() {
		// globalen exceptionHandler nur bei live Version zuweisen.
		// The debug flag is read from the resources, because configureApp has not set it yet.
		if (!this.getResources().getBoolean(R.bool.debug)) {
			// Only outside debug mode, so debug builds keep the default crash behaviour.
			uncaughtExceptionHandler = ExceptionHandler.getInstance(this);
			((ExceptionHandler) uncaughtExceptionHandler).setEndpoint("https://api.appvendor.example/applog/crash");
			Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
		}
	}

	/**
	 * configureApp - Konfiguriere die Library => lese config aus den
	 * resources aus.
	 */
	private void configureApp() {
		// Tablet mode needs all three conditions; any one failing selects the smartphone setup.
		boolean isTabletApp = (this.isTablet() && this.isHoneycombOrLater() && this.getResources().getBoolean(R.bool.isTabletApp));
		boolean debug = this.getResources().getBoolean(R.bool.debug);
		String serverUrl = this.getResources().getString(R.string.codeBase);
		String serverApiKey = this.getResources().getString(R.string.serverApiKey);
		String appIdentifier = this.getResources().getString(R.string.appIdentifier);
		String apiUrl = this.getResources().getString(R.string.apiUrl);

		initLibrary(serverApiKey, SGClientContentProvider.resolvePackageName(), serverUrl, debug,	isTabletApp, appIdentifier, apiUrl);
		
	}

	/**
	 * Reads the current intent for a notification id and returns true only when a new id was
	 * opened.
	 */
	protected boolean checkPushMessage() {
		// check pushMessage:

		boolean notificationOpened = false;

		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// check notificationId:
			String notificationId = extras.getString("telbero");
			if (notificationId != null) {

				// check, if notification was already opend (and by this
				// already handled)
				if (lastNotificationId != null	&& notificationId.equals(lastNotificationId)) {
					Log.i(logTag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
				} else {

					if (this.isDebugMode()) {
						// Show Toast if in debugging mode
						Toast.makeText(this,"checkPushMessage => open push notification with notificationId: "	+ notificationId, Toast.LENGTH_LONG).show();
					}

					// open notification:
					Log.d(logTag, "checkPushMessage => open push notification with notificationId: " + notificationId);
					// set lastNotificationId in order to avoid unwanted multiple
					// handling of the same notification.
					lastNotificationId = notificationId;
					
					
					this.openPushNotification(notificationId);

					notificationOpened = true;
					
					
				}
			} else {
				Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationId);
			}
		} else {
			Log.i(logTag, "checkPushMessage => no notification found.");
		}
		
		return notificationOpened;
	}

	/**
	 * version stays null if the package lookup fails, and initialize still runs with it. The
	 * handler is created once and initialized on every call.
	 */
	protected void initControllers() {
		// read version (passed to the activity controller)
		String version = null;
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (pushNotificationHandler == null) {
			pushNotificationHandler = ActivityController.getInstance(this);
		}

		if (pushNotificationHandler != null) {
			// init the controller with a version to identify the app
			pushNotificationHandler.initialize(version);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telbero.android.lib.view.custom.dialogs.ServerConfigListener#onConfirm
	 * (com.telbero.android.lib.view.custom.dialogs.ServerConfigDialog)
	 */
	@Override
	public void onConfirm(ServerConfigDialog dialog) {
		// When the dialog is shown, controller setup waits until the user connects.
		this.initControllers();
	}
	
	public void openPushNotification(String notificationId) {
		pushNotificationHandler.openPushNotification(notificationId);
	}

	@Override
	public void onCancel(ServerConfigDialog dialog) {
		this.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Crash reporting is installed first so later setup is covered. configureApp runs before
		// super.onCreate, so the library is configured when the base class's onCreate runs.
		this.initCrashReporter();
		this.initAppLogger();
		this.configureApp();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(logTag, "call onNewIntent with intent: " + intent);
		super.onNewIntent(intent); 
		// Without setIntent, checkPushMessage and any later getIntent would still see the old
		// intent and miss the new notification id.
		this.setIntent(intent); // use this intent, if activity is restarted again (afterwards)
		this.checkPushMessage();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
