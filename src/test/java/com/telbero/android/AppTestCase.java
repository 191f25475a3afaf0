package com.telbero.android;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A test of the running app: its folder for the stand-in app server, and the app stopped after each test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApp.WebEngine.class)
public abstract class AppTestCase {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	protected RunningApp app;

	@After
	public void stop() {
		if (app != null) {
			app.stop();
		}
	}
}
