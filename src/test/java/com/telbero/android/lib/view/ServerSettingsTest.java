package com.telbero.android.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApp.WebEngine.class)
public class ServerSettingsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private RunningApp app;

	@After
	public void stop() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void connectStoresTheSettingsAndShowsTheFirstTab() throws Exception {
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}]",
				"pages/home.html", "<html><body>Home</body></html>"));
		assertTrue(app.runUntil(() -> app.activity.getStoredString("sg_api_server_url").endsWith("/api"), 2000));
		assertNotNull(app.activity.findViewById(IdRes.mainWebView));
		assertEquals("home", app.activity.currentNavigationStackTarget);
	}
}
