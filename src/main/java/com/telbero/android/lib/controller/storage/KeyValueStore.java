/*
 * One instance per application context reads and writes a private preferences file. Each put or
 * clear is handed to apply, which updates the in-memory values at once and writes to disk later,
 * so a get right after a put already sees the new value. No write reports success or failure to
 * the caller.
 */
package com.telbero.android.lib.controller.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Keeps the app's settings (server url, app identifier, flags) in the app's shared preferences.
 */
public class KeyValueStore {

	private static final String PREFERENCES_NAME = "sg_key_value_store";

	private static KeyValueStore instance = null;

	private final Context context;

	private final SharedPreferences preferences;

	private KeyValueStore(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized KeyValueStore getInstance(SGActivityAbstract activity) {
		// Contexts are compared by identity. A different application context object replaces the
		// held store, and only the application context is ever kept, never the activity.
		if (instance == null || instance.context != activity.getApplicationContext()) {
			instance = new KeyValueStore(activity.getApplicationContext());
		}
		return instance;
	}

	public void putInt(String key, int value) {
		this.preferences.edit().putInt(key, value).apply();
	}

	public void putString(String key, String value) {
		this.preferences.edit().putString(key, value).apply();
	}

	public int getInt(String key, int defaultValue) {
		return this.preferences.getInt(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return this.preferences.getString(key, defaultValue);
	}

	/**
	 * Removes every key in this preferences file, including keys this class never wrote.
	 */
	public void clear() {
		this.preferences.edit().clear().apply();
	}
}
