/*
 * Gathers device facts for the library: display size and density, status bar height, OS info,
 * device ID, model, manufacturer and carrier name. The constructor reads the display metrics,
 * status bar height and OS info once and caches them in fields, using the activity passed to the
 * first getInstance call. Later getInstance calls return that same instance and ignore their
 * argument. Model, manufacturer, OS release and device ID are read again on every getter call.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

public class DeviceInfo implements HtmlPatterns {

	private static DeviceInfo instance;
	private SGActivityAbstract activity;

	private String tag = getClass().getSimpleName();

	private DisplayMetrics displayMetrics;

	private int displayHeight;
	private int displayWidth;
	private int displayDensity;
	private int statusBarHeight;

	private String osPlatform;
	private String osVersion;
	private String apiLevel;

	private TelephonyManager telephonyManager;

	private DeviceInfo(SGActivityAbstract activity) {

		this.activity = activity;
		// May be null on devices without the telephony service; getNetworkOperatorName checks for
		// that.
		this.telephonyManager = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);

		// These reads use this.activity, so it must be assigned before them.
		this.readDisplayMetrics();
		this.readStatusBarHeight();
		this.readOsInfo();
	}

	/**
	 * Only the first caller's activity is stored; any later argument is ignored.
	 */
	public static synchronized DeviceInfo getInstance(SGActivityAbstract activity) {

		if (instance == null) {
			instance = new DeviceInfo(activity);
		}

		return instance;
	}

	/*
	 * Read and get my device device ID
	 */
	public String getDeviceId() {
		// ANDROID_ID read through the first activity's content resolver.
		return (Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	// get my os Version
	public String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	// get my device name
	public String getDeviceName() {
		return android.os.Build.MODEL;
	}

	// get device manufacturer
	public String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	// return display width
	public int getDisplayWidth() {
		return this.displayWidth;
	}

	// return display height
	public int getDisplayHeight() {
		return this.displayHeight;
	}

	public int getDisplayDensity() {
		return this.displayDensity;
	}

	// return status bar height
	public int getStatusBarHeight() {
		return this.statusBarHeight;
	}

	// return phone carrier brand
	public String getNetworkOperatorName() {

		// Returns null instead of throwing when no TelephonyManager was obtained.
		return this.telephonyManager != null ? this.telephonyManager.getNetworkOperatorName() : null;
	}

	public String getOsPlatform() {
		return this.osPlatform;
	}

	public String getApiLevel() {
		return this.apiLevel;
	}

	protected void readOsInfo() {

		this.osPlatform = "android";
		this.osVersion = android.os.Build.VERSION.RELEASE;
		// Build.VERSION.SDK holds the API level as a string, so apiLevel is text rather than an
		// int.
		this.apiLevel = android.os.Build.VERSION.SDK;

		Log.v(tag, "read OS Platform : " + this.osPlatform);
		Log.v(tag, "read OS Version : " + this.osVersion);
		Log.v(tag, "read Api Level : " + this.apiLevel);
	}

	protected void readDisplayMetrics() {

		this.displayMetrics = new DisplayMetrics();
		// Fills the metrics from the default display of the activity's window manager; widths and
		// heights are in pixels.
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);

		// densityDpi is the screen density in dots per inch, not a scale factor.
		this.displayDensity = this.displayMetrics.densityDpi;
		this.displayWidth = this.displayMetrics.widthPixels;
		this.displayHeight = this.displayMetrics.heightPixels;

		Log.v(tag, "read displayDensity: " + this.displayDensity);
		Log.v(tag, "read displayWidth: " + this.displayWidth);
		Log.v(tag, "read displayHeight: " + this.displayHeight);

	}

	protected void readStatusBarHeight() {

		// read status_bar_height (dimen)
		int statusBarHeightId = this.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");

		// getIdentifier returns 0 when no such resource exists, and statusBarHeight then keeps its
		// default of 0.
		if (statusBarHeightId > 0) {
			this.statusBarHeight = this.activity.getResources().getDimensionPixelSize(statusBarHeightId);
		}
	}
}
