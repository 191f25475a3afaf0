/*
 * Runs the app against a served folder with one home tab and checks two lifecycle paths. Pages
 * that registered the background and foreground events get them as SGEvent calls when the activity
 * stops and comes back. A complete memory trim destroys the web views of pages below the top two
 * of a tab.
 */
package com.telbero.android.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.model.TabStack;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.Before;
import org.junit.Test;

public class BackgroundAndMemoryTest extends AppTestCase {

	@Before
	public void start() throws Exception {
		// The folder holds the start commands and three pages; setup waits until the home tab has
		// its first page with a web view.
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}]",
				"pages/home.html", "<html><body>Home</body></html>",
				"pages/list.html", "<html><body>List</body></html>",
				"pages/item.html", "<html><body>Item</body></html>"));
		assertTrue(app.runUntil(() -> stack().size() == 1 && stack().peek().getWebView() != null, 3000));
	}

	/**
	 * The home tab's stack, read from the activity on each call.
	 */
	private TabStack stack() {
		return app.activity.navigationStacks.get("home");
	}

	private String scripts(SGWebView page) {
		return String.join("\n", RunningApp.WebEngine.scripts(page));
	}

	@Test
	public void subscribedPagesHearTheAppLeaveAndComeBack() {
		SGWebView home = stack().peek().getWebView();
		app.pageSends(home, "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"applicationDidEnterBackground\",\"applicationWillEnterForeground\"]}}]}");
		// Pause then stop, the order the platform uses when the app leaves the screen.
		app.controller.pause().stop();
		app.runFor(100);
		assertTrue(scripts(home), scripts(home).contains("SGEvent.__call(\"applicationDidEnterBackground\",[])"));
		assertFalse(scripts(home).contains("applicationWillEnterForeground"));
		app.controller.start().resume();
		app.runFor(100);
		// The foreground event is expected to carry one numeric argument, while the background
		// event had an empty list.
		assertTrue(scripts(home), scripts(home).matches("(?s).*SGEvent.__call\\(\"applicationWillEnterForeground\",\\[\\d+\\]\\).*"));
	}

	@Test
	public void lowMemoryReleasesThePagesBelowTheTopTwoOfEachTab() {
		app.pageSends(stack().peek().getWebView(), "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:list\"}}]}");
		assertTrue(app.runUntil(() -> stack().size() == 2 && stack().peek().getWebView() != null, 3000));
		app.pageSends(stack().peek().getWebView(), "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:item\"}}]}");
		assertTrue(app.runUntil(() -> stack().size() == 3 && stack().peek().getWebView() != null, 3000));

		// Three pages deep: only the bottom one, index 0, is expected to have its web view
		// destroyed.
		app.activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
		// 3.5 s of looper time so a delayed release has run before the check.
		app.runFor(3500);
		assertEquals("true false false", shadowOf(stack().get(0).getWebView()).wasDestroyCalled() + " "
				+ shadowOf(stack().get(1).getWebView()).wasDestroyCalled() + " " + shadowOf(stack().get(2).getWebView()).wasDestroyCalled());
	}
}
