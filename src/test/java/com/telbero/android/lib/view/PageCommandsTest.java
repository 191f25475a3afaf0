/*
 * Starts the app with a home page and a menu bar, waits until both have their page context, then
 * sends command envelopes from those pages and checks the effects. The tests cover event delivery,
 * delayed and resource-monitored commands, link handling, activities started outside the app,
 * page-level settings and scrolling by touch. Effects on a page are read from the scripts the web
 * engine recorded for it, started activities from the shadow activity.
 */
package com.telbero.android.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebViewClient;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.controller.ResourceMonitorController;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PageCommandsTest extends AppTestCase {

	@Before
	public void start() throws Exception {
		// The start commands open home in the home tab and set a menu bar; detail is only served
		// for the preload test.
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}},"
						+ "{\"c\":\"setMenuBar\",\"p\":{\"src\":\"sgapi:menu\"}}]",
				"pages/home.html", "<html><body>Home</body></html>",
				"pages/menu.html", "<html><body>Menu</body></html>",
				"pages/detail.html", "<html><body>Detail</body></html>"));
		// both pages have finished loading: they were sent their page context
		assertTrue(app.runUntil(() -> home() != null && menu() != null && sent(home(), "pageContext") && sent(menu(), "pageContext"), 10000));
	}

	/**
	 * Null until the activity has a current page, so it can be polled inside runUntil.
	 */
	private SGWebView home() {
		return app.activity.getCurrentPage() == null ? null : app.activity.getCurrentPage().getWebView();
	}

	/**
	 * Null until the menu bar container exists.
	 */
	private SGWebView menu() {
		return app.activity.menuBarContainer == null ? null : app.activity.menuBarContainer.getWebView();
	}

	/**
	 * True when any script recorded for the page contains the text as a plain substring.
	 */
	private static boolean sent(SGWebView page, String script) {
		return String.join("\n", RunningApp.WebEngine.scripts(page)).contains(script);
	}

	@Test
	public void broadcastEventReachesOnlySubscribedPages() {
		// Only home registers cartChanged; the menu page then broadcasts it with one parameter.
		app.pageSends(home(), "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"cartChanged\"]}}]}");
		app.pageSends(menu(), "{\"cmds\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"cartChanged\",\"parameters\":[3]}}]}");
		assertTrue(sent(home(), "SGEvent.__call(\"cartChanged\",[3])"));
		// The sending page did not register, so it gets no call either.
		assertFalse(sent(menu(), "cartChanged"));
	}

	@Test
	public void delayedCommandsRunAfterTheDelay() {
		// With delay 2, nothing has arrived after 1200 ms and the call has arrived after 2200 ms,
		// which fits a delay counted in seconds.
		app.pageSends(home(), "{\"cmds\":[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"later\"]}},"
				+ "{\"c\":\"performCommandsAfterDelay\",\"p\":{\"delay\":2,\"cmds\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"later\"}}]}}]}");
		app.runFor(1200);
		assertFalse(sent(home(), "later"));
		app.runFor(1000);
		assertTrue(sent(home(), "SGEvent.__call(\"later\",[])"));
	}

	@Test
	public void monitoredCommandsRunWhenTheViewsHaveLoaded() {
		// Monitoring starts, a detail view is preloaded, and stopMonitoringResources is given an
		// onCompletion that broadcasts ready.
		app.pageSends(home(), "{\"cmds\":[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"ready\"]}},{\"c\":\"startMonitoringResources\"},"
				+ "{\"c\":\"preloadView\",\"p\":{\"src\":\"sgapi:detail\"}},"
				+ "{\"c\":\"stopMonitoringResources\",\"p\":{\"onCompletion\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"ready\"}}]}}]}");
		SGWebView detail = app.activity.previewController.getPreloadedWebView("detail");
		// the monitored view has loaded (its load ran the library check) before the commands run
		assertTrue(app.runUntil(() -> {
			// Checked on every poll: ready must never show up before the detail view has run its
			// library-check script.
			assertTrue(!sent(home(), "ready") || sent(detail, "libshopgate"));
			return sent(home(), "ready");
		}, 10000));
	}

	@Test
	public void monitoredCommandsWaitForAViewAnnouncedTwice() {
		app.pageSends(home(), "{\"cmds\":[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"ready\"]}},{\"c\":\"startMonitoringResources\"},"
				+ "{\"c\":\"stopMonitoringResources\",\"p\":{\"onCompletion\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"ready\"}}]}}]}");
		// Broadcasts go straight to the monitor; no view is loaded in this test.
		ResourceMonitorController monitor = ResourceMonitorController.getInstance(app.activity);
		// view-1 is reported with 1 twice and no ready is expected; only after it is also reported
		// with 2 does ready arrive.
		monitor.sendBroadcast(1, "view-1");
		monitor.sendBroadcast(1, "view-1");
		app.runFor(300);
		assertFalse(sent(home(), "ready"));
		monitor.sendBroadcast(2, "view-1");
		app.runFor(300);
		assertTrue(sent(home(), "SGEvent.__call(\"ready\",[])"));
	}

	@Test
	public void telLinkOpensTheDialerAndAUrlWithALonePercentLoads() {
		WebViewClient client = shadowOf(home()).getWebViewClient();
		// Returning true keeps the web view from loading the tel: link; a dial intent with the
		// same URI is started instead.
		assertTrue(client.shouldOverrideUrlLoading(home(), "tel:0301234567"));
		Intent dial = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0301234567", dial.getDataString());
		// A lone percent sign is not a valid escape, yet the URL is expected to be left to the web
		// view to load.
		assertFalse(client.shouldOverrideUrlLoading(home(), "https://localhost/sale?off=50%"));
	}

	@Test
	public void openPageExternAndShareItemStartOutsideActivities() {
		// One openPageExtern and two shareItem commands; the second share has an empty deepLink.
		app.pageSends(home(), "{\"cmds\":[{\"c\":\"openPageExtern\",\"p\":{\"src\":\"https://example.com/terms\"}},"
				+ "{\"c\":\"shareItem\",\"p\":{\"title\":\"Shoes\",\"deepLink\":\"https://example.com/shoes\",\"imageURL\":\"https://example.com/shoes.png\"}},"
				+ "{\"c\":\"shareItem\",\"p\":{\"title\":\"Shoes\",\"deepLink\":\"\",\"imageURL\":\"https://example.com/shoes.png\"}}]}");
		ShadowActivity activity = shadowOf(app.activity);
		// The share target is read from EXTRA_INTENT, where a chooser intent carries it.
		Intent share = activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Shoes", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://example.com/shoes", share.getStringExtra(Intent.EXTRA_TEXT));
		Intent view = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/terms", view.getDataString());
		// After the share with a deepLink and the view intent, nothing else was started, so the
		// share with the empty deepLink started nothing.
		assertNull(activity.getNextStartedActivity());
	}

	@Test
	public void pageCommandsChangeTheirPageOrDoNothingByDesign() {
		SGWebView page = home();
		// A one-element array lets the lambda set the flag.
		boolean[] loaded = { false };
		page.addPageLoadListener(view -> loaded[0] = true);
		// Scripts already recorded, so later checks look only at scripts sent by these commands.
		int scripts = RunningApp.WebEngine.scripts(page).size();
		// terminateApp with sendLog 0 must not finish the activity, and touch input false and
		// scrolling 0 both read as off.
		app.pageSends(page, "{\"cmds\":[{\"c\":\"takeScreenshot\",\"p\":{\"id\":\"shot\"}},{\"c\":\"terminateApp\",\"p\":{\"sendLog\":\"0\"}},"
				+ "{\"c\":\"setMaintenanceMode\"},{\"c\":\"setPreferredStatusBarStyle\"},{\"c\":\"setConnectionLossMonitoringEnabled\"},"
				+ "{\"c\":\"setTouchInputEnabled\",\"p\":{\"enabled\":\"false\"}},{\"c\":\"setScrollingEnabled\",\"p\":{\"enabled\":\"0\"}},"
				+ "{\"c\":\"setViewProperties\",\"p\":{\"backgroundMenuWidth\":\"200\"}},{\"c\":\"pageSizeDidChange\"},{\"c\":\"onload\"},"
				+ "{\"c\":\"toggleKeyboard\",\"p\":{\"mode\":\"true\"}}]}");
		assertFalse(app.activity.isFinishing());
		assertTrue(shadowOf(page).getOnTouchListener() instanceof TouchBlocker);
		assertFalse(page.isVerticalScrollBarEnabled());
		String sent = String.join("\n", RunningApp.WebEngine.scripts(page).subList(scripts, RunningApp.WebEngine.scripts(page).size()));
		// Among the new scripts are a pageInsetsChanged event and one reading offsetHeight.
		assertTrue(sent.contains("SGEvent.__call(\"pageInsetsChanged\""));
		assertTrue(sent.contains("offsetHeight"));
		// One of the commands above caused a page load that reached the listener.
		assertTrue(loaded[0]);

		// toggleKeyboard with no mode must also leave the activity running.
		app.pageSends(page, "{\"cmds\":[{\"c\":\"toggleKeyboard\",\"p\":{}}]}");
		assertFalse(app.activity.isFinishing());
	}

	/**
	 * A drag of 100 px upward, from y 300 to y 200, as down, move and up events 40 ms apart.
	 */
	private void drag(SGWebView page) {
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 100, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	@Test
	public void aPageWithScrollingDisabledIsNotScrolledByADrag() {
		SGWebView page = home();
		app.pageSends(page, "{\"cmds\":[{\"c\":\"setScrollingEnabled\",\"p\":{\"enabled\":\"false\"}}]}");
		drag(page);
		// drags counts the drags the web engine got for the page; with scrolling off the drag is
		// not passed on.
		assertEquals(0, RunningApp.WebEngine.drags(page));

		app.pageSends(page, "{\"cmds\":[{\"c\":\"setScrollingEnabled\",\"p\":{\"enabled\":\"true\"}}]}");
		drag(page);
		// Turning scrolling back on lets the next drag through, making the count 1.
		assertEquals(1, RunningApp.WebEngine.drags(page));
	}
}
