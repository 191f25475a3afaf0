/*
 * Reports uncaught exceptions. It takes the throwable's class name, message and stack trace and
 * posts them, with app and device metadata, to a configured endpoint through HttpUtils and
 * SecureHttpClient. It then passes the throwable on to the default handler that was in place when
 * the singleton was built. The activity is static and is set on every getInstance call before
 * construction, so the constructor and later reports both use it. With no endpoint set, only a
 * warning is logged.
 */
package com.telbero.android.lib.controller;

import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.d.SecureHttpClient;
import com.telbero.android.lib.controller.e.HttpUtils;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class ExceptionHandler implements HtmlPatterns, Thread.UncaughtExceptionHandler {

	private static ExceptionHandler instance;

	private String tag = getClass().getSimpleName();
	private SecureHttpClient serverClient;
	private DeviceInfo deviceInfo;
	private static SGActivityAbstract activity;

	private String endpoint;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private ExceptionHandler() {
		// Captured at construction so the report can be followed by the handler that was
		// previously in place.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Relies on the static activity that getInstance assigns just before calling this
		// constructor.
		serverClient = SecureHttpClient.getInstance(activity);
		deviceInfo = DeviceInfo.getInstance(activity);

		Log.d(tag, "SGExceptionHandler initialized");
	}

	public static synchronized ExceptionHandler getInstance(SGActivityAbstract activity) {

		// Replaced on every call, so appVersion in reports comes from the most recent activity.
		ExceptionHandler.activity = activity;

		if (instance == null) {
			instance = new ExceptionHandler();
		}

		return instance;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public void sendExceptionToServer(String stackTrace, String errorClass, String errorDescription) {

		if (this.hasEndpoint()) {

			Map<String, String> data = new HashMap<String, String>();
			data.put("errorClass", errorClass);
			data.put("errorDescription", errorDescription);

			// apiPath app-identifier app-version codebase library-version interface-type
			// timestamp
			data.put("apiPath", SGActivityAbstract.getApiUrl());
			data.put("appIdentifier", SGActivityAbstract.getAppIdentifier());
			data.put("appVersion", SGActivityAbstract.getAppVersionName(activity));
			data.put("codebase", SGActivityAbstract.getCodeBase());
			data.put("libVersion", SGActivityAbstract.getLibVersion());
			data.put("interfaceType", SGActivityAbstract.getDeviceType());
			data.put("timestamp", SGActivityAbstract.getTimestamp());

			// platform os-version device-id device-name device-manufacturer
			data.put("platform", "android");
			data.put("osVersion", deviceInfo.getOsVersion());
			data.put("deviceId", deviceInfo.getDeviceId());
			data.put("deviceName", deviceInfo.getDeviceName());
			data.put("deviceManufacturer", deviceInfo.getManufacturer());

			// The metadata map is sent as a query string, and the stack trace is passed as the
			// final argument of the request.
			HttpUtils.sendPostRequest(serverClient, endpoint, HttpUtils.buildQueryString(data), stackTrace);
		} else {
			Log.w(tag, "can not sendExceptionToServer(), no server endpoint was set.");
		}
	}

	public boolean hasEndpoint() {
		// A whitespace-only endpoint such as "  " counts as unset.
		return this.endpoint != null && this.endpoint.trim().length() > 0;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {

		if (e != null) {

			String name = e.getClass().getSimpleName();
			// A null message becomes "" so errorDescription is never null.
			String description = e.getMessage() != null ? e.getMessage() : "";

			Log.d(tag, "call uncaughtException: " + name);

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			e.printStackTrace(pw);
			// Read from the StringWriter before the PrintWriter is closed.
			String stackTrace = sw.toString();
			pw.close();

			Log.e(tag, stackTrace);

			sendExceptionToServer(stackTrace, name, description);
		}

		// Chaining still runs when e is null or nothing was sent, so the normal crash handling
		// continues after the report.
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(t, e);
		}
	}
}
