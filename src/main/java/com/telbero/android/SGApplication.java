package com.telbero.android;

import android.app.Application;

/**
 * The app's Application; keeps the running instance for code that needs a context before any
 * activity exists (the content provider resolves its authority while its class is loaded).
 */
public class SGApplication extends Application {

	/**
	 * Null until the constructor has run; after that it holds the last Application constructed in
	 * this process.
	 */
	private static SGApplication instance;

	public SGApplication() {
		// Set here, not in onCreate: content providers are created before Application.onCreate.
		instance = this;
	}

	public static SGApplication getInstance() {
		return instance;
	}
}
