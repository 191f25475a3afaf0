package com.telbero.android;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.telbero.android.lib.IdRes;

import java.io.IOException;
import java.util.Arrays;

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

	/**
	 * Connects the app to a folder whose appStart opens the page home, with the given further files
	 * (name, content, ...), and returns that page once it has loaded.
	 */
	protected WebView connectHome(String... files) throws IOException {
		// Caller files are written after these ones, so a caller file with the same name replaces
		// the default home page or appStart.
		String[] home = { "pages/home.html", "<html></html>",
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}]" };
		String[] all = Arrays.copyOf(home, home.length + files.length);
		System.arraycopy(files, 0, all, home.length, files.length);
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(), all));
		assertTrue(app.runUntil(() -> app.activity.findViewById(IdRes.mainWebView) != null, 60000));
		WebView page = app.activity.findViewById(IdRes.mainWebView);
		// The page counts as loaded once the app has run any script in it.
		assertTrue(app.runUntil(() -> !RunningApp.WebEngine.scripts(page).isEmpty(), 60000));
		return page;
	}

	@After
	public void stop() {
		// app stays null when a test fails before it connects.
		if (app != null) {
			app.stop();
		}
	}
}
