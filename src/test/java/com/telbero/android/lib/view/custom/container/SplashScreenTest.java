/*
 * Follows the splash screen across two starts of the app against the same folder and server. On
 * the first start the setSplashScreen page is not known yet, so the splash shows the bundled
 * default page and an image scaled to the visible height; entering the server's api address brings
 * up the main page, whose hideSplashScreen command removes the splash. After the activity is torn
 * down and opened again, the splash loads the page the start script named.
 */
package com.telbero.android.lib.view.custom.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.app10901.R;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.Test;

public class SplashScreenTest extends AppTestCase {

	@Test
	public void splashShowsTheDefaultPageHidesOnCommandAndShowsTheGivenPageAtTheNextStart() throws Exception {
		// server.json sets a maxAge of 3600, and the start script names the splash page before
		// opening intro.
		app = RunningApp.launch(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"setSplashScreen\",\"p\":{\"src\":\"sgapi:splash\"}},"
						+ "{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:intro\",\"targetTab\":\"intro\"}}]",
				"server.json", "{\"maxAge\":3600}", "pages/splash.html", "<html><body>Splash</body></html>",
				"pages/intro.html", "<html><body>Intro</body></html>"));
		SGSplashScreenContainer splash = splash();
		assertEquals(View.VISIBLE, splash.getVisibility());
		// The base URL shows the bundled default page was loaded, not the server's splash.
		assertEquals("file:///android_res/raw/defaultsplashscreen.html", shadowOf(splash.webView).getLastLoadDataWithBaseURL().baseUrl);
		// the splash image, smaller than the screen, is enlarged to the visible height
		int visibleHeight = SGActivityAbstract.displayHeight - app.activity.findViewById(android.R.id.content).getTop();
		assertEquals(visibleHeight, ((BitmapDrawable) splash.splashImageView.getDrawable()).getBitmap().getHeight());

		// The api address typed into the start screen points the app at the test server, after
		// which the start script runs.
		app.typeAndPress("http://127.0.0.1:" + app.server.getPort() + "/api", IdRes.btnConfirmInput);
		assertTrue(app.runUntil(() -> app.activity.findViewById(IdRes.mainWebView) != null, 3000));
		app.pageSends((SGWebView) app.activity.findViewById(IdRes.mainWebView), "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"hideSplashScreen\",\"p\":{}}]}");
		// Hiding removes the container from its parent and leaves it GONE.
		assertTrue(app.runUntil(() -> splash.getParent() == null, 2000));
		assertEquals(View.GONE, splash.getVisibility());

		// The full lifecycle teardown comes before open, which reuses the folder and the running
		// server.
		app.controller.pause().stop().destroy();
		app = RunningApp.open(dir.getRoot(), app.server);
		// A fresh lookup is needed because the new activity has its own splash container; its page
		// must now contain the text of splash.html.
		assertTrue(app.runUntil(() -> shadowOf(splash().webView).getLastLoadDataWithBaseURL().data.contains("Splash"), 2000));
		assertEquals(View.VISIBLE, splash().getVisibility());
	}

	private SGSplashScreenContainer splash() {
		return (SGSplashScreenContainer) app.activity.findViewById(R.id.sgSplashScreenContainerSmartphone);
	}
}
