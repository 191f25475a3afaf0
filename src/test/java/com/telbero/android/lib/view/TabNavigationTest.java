/*
 * Drives tab navigation end to end: the fixture writes twelve small pages and an appStart script
 * that opens home in tab home and news in tab news, then waits until both tabs exist. Each test
 * has the top page of a tab send command batches through send, then reads the outcome through
 * pages (a tab's stack as page ids), top, shown (the fragment in the main frame) and requests
 * (server fetches counted in the printed log). The back tests press the hardware back key again
 * and again and check which layer, menu, history entry, page or tab each press removes, ending
 * when the activity finishes.
 */
package com.telbero.android.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.model.TabStack;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

public class TabNavigationTest extends AppTestCase {

	@Before
	public void start() throws Exception {
		// Every page id used by any test gets its own file, so each sgapi: source the commands
		// name can be fetched from the test server.
		for (String page : new String[] { "home", "news", "a", "b", "c", "d", "x", "y", "z", "promo", "menu", "note" }) {
			RunningApp.folder(dir.getRoot(), "pages/" + page + ".html", "<html><body>" + page + "</body></html>");
		}
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(), "appStart.json",
				"[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}},"
						+ "{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:news\",\"targetTab\":\"news\"}}]"));
		// The fixture waits until both start commands have run; the news stack and a web view on
		// home's top page are the last things to appear, and the result is not asserted here.
		app.runUntil(() -> stack("news") != null && top("home") != null, 3000);
	}

	private TabStack stack(String tab) {
		// Returns null for a tab no command has named yet, which is why the waits check for null
		// before using a stack.
		return app.activity.navigationStacks.get(tab);
	}

	private String pages(String tab) {
		StringBuilder text = new StringBuilder();
		for (BaseFragment page : stack(tab)) {
			// Strips the scheme, so "sgapi:a" gives "a"; the expected strings put the root page
			// first, and an empty stack gives "".
			text.append(page.source.substring("sgapi:".length())).append(' ');
		}
		return text.toString().trim();
	}

	private SGWebView top(String tab) {
		return stack(tab).peek().getWebView();
	}

	private Object shown() {
		return app.activity.getSupportFragmentManager().findFragmentById(app.activity.frameLayoutForMainContent.getId());
	}

	private void send(String tab, String cmds) {
		// Wraps the comma-separated commands in a version 1.1 envelope as if the tab's top page
		// sent them, then runs the app for 500 ms so every command has taken effect before the
		// caller asserts.
		app.pageSends(top(tab), "{\"ver\":\"1.1\",\"cmds\":[" + cmds + "]}");
		app.runFor(500);
	}

	private static String cmd(String name, String params) {
		return "{\"c\":\"" + name + "\",\"p\":{" + params + "}}";
	}

	/** How often the app asked the server for the page. */
	private int requests(String pageId) {
		// The limit of -1 keeps trailing empty pieces, so the piece count is always occurrences
		// plus one; a log holding the request twice splits into 3 pieces and gives 2.
		return app.printed().split(Pattern.quote("getPage {\"pageId\":\"" + pageId + "\"}"), -1).length - 1;
	}

	@Test
	public void commandsChangeTheStacksOfTheirTabs() {
		send("home", cmd("openPage", "\"src\":\"sgapi:a\"") + "," + cmd("openPage", "\"src\":\"sgapi:b\""));
		assertEquals("home a b", pages("home"));
		assertSame(stack("home").peek(), shown());

		send("home", cmd("replacePage", "\"src\":\"sgapi:c\""));
		assertEquals("home a c", pages("home"));
		assertSame(stack("home").peek(), shown());

		send("home", cmd("popTab", ""));
		assertEquals("home a", pages("home"));
		assertSame(stack("home").peek(), shown());

		// A targetTab pushes onto that tab's stack without leaving the current tab, as the
		// assertion on home shows.
		send("home", cmd("openPage", "\"src\":\"sgapi:d\",\"targetTab\":\"news\""));
		assertEquals("news d", pages("news"));
		assertEquals("home", app.activity.currentNavigationStackTarget);

		send("home", cmd("popTabToRoot", "\"targetTab\":\"news\""));
		assertEquals("news", pages("news"));

		// After x and y are pushed, flushTab leaves only the top page, y.
		send("home", cmd("openPage", "\"src\":\"sgapi:x\"") + "," + cmd("openPage", "\"src\":\"sgapi:y\"") + "," + cmd("flushTab", ""));
		assertEquals("y", pages("home"));

		// cleanTab empties the stack entirely, so z opened after it is the only page.
		send("home", cmd("cleanTab", "") + "," + cmd("openPage", "\"src\":\"sgapi:z\""));
		assertEquals("z", pages("home"));

		// The preloaded view is looked up by the bare id "promo", and exactly one fetch is
		// expected, so preloading does not load the page twice.
		send("home", cmd("preloadView", "\"src\":\"sgapi:promo\"") + "," + cmd("showTab", "\"targetTab\":\"news\""));
		assertNotNull(app.activity.previewController.getPreloadedWebView("promo"));
		assertTrue(app.runUntil(() -> requests("promo") == 1, 3000));
		assertEquals("news", app.activity.currentNavigationStackTarget);
		assertSame(stack("news").peek(), shown());

		// Taken before the refresh so that exactly one extra fetch is expected; the lambda needs
		// this effectively final copy.
		int loads = requests("news");
		send("news", cmd("refreshPage", ""));
		assertTrue(app.runUntil(() -> requests("news") == loads + 1, 3000));
	}

	private void back() {
		// Both a down and an up event are sent, as a real key press delivers them, and 1000 ms
		// lets closing animations finish.
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		app.runFor(1000);
	}

	@Test
	public void backWalksLayerMenuHistoryStackTabThenExits() {
		send("home", cmd("showTab", "\"targetTab\":\"news\""));
		String site = "http://127.0.0.1:" + app.server.getPort() + "/pages/";
		// An http page with emulateBrowser, served by the test server, so the web view keeps its
		// own history.
		send("news", cmd("openPage", "\"src\":\"" + site + "a.html\",\"emulateBrowser\":\"true\""));
		// the page's own browsing: a link followed inside the page
		shadowOf(top("news")).pushEntryToHistory(site + "a.html");
		shadowOf(top("news")).pushEntryToHistory(site + "x.html");
		// One batch sets a left menu, opens it and lays a notification over it, giving three
		// things for back to undo, topmost first.
		send("news", cmd("setBackgroundMenu", "\"src\":\"sgapi:menu\",\"defaultPresentationType\":\"backgroundLeft\"") + ","
				+ cmd("showBackgroundMenu", "\"presentationType\":\"backgroundLeft\"") + ","
				+ cmd("presentNotification", "\"presentationType\":\"pushTop\",\"src\":\"sgapi:note\""));
		assertFalse(app.activity.layerController.isQueueEmpty());
		assertTrue(app.activity.backgroundMenu.isMenuShowing());

		// First press: the notification layer leaves while the menu stays open.
		back();
		assertTrue(app.runUntil(app.activity.layerController::isQueueEmpty, 3000));
		assertTrue(app.activity.backgroundMenu.isMenuShowing());

		back();
		assertTrue(app.runUntil(() -> !app.activity.backgroundMenu.isMenuShowing(), 3000));

		// Third press steps back in the web history from x.html to a.html without popping the
		// stack, which still holds news and the page.
		back();
		assertEquals(site + "a.html", top("news").getUrl());
		assertEquals(2, stack("news").size());

		// closeView pops the page, so the next back press has only the tab's root left.
		send("news", cmd("closeView", ""));
		assertEquals(1, stack("news").size());

		// Back on a tab at its root switches to home, the tab shown before, rather than finishing.
		back();
		assertEquals("home", app.activity.currentNavigationStackTarget);
		assertSame(stack("home").peek(), shown());
		assertFalse(app.activity.isFinishing());

		// Back on home at its root, with no earlier tab, finishes the activity.
		back();
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void showTabBeforeAnyPageShowsTheEmptyTab() throws Exception {
		// The fixture app is stopped and a fresh folder used, so this start script replaces the
		// fixture's.
		app.stop();
		// showTab runs before any page exists, so news is shown with an empty stack while home
		// gets its page.
		app = RunningApp.connect(RunningApp.folder(dir.newFolder(), "pages/home.html", "<html><body>home</body></html>", "appStart.json",
				"[{\"c\":\"showTab\",\"p\":{\"targetTab\":\"news\"}},{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}]"));
		assertTrue(app.runUntil(() -> stack("home") != null && !stack("home").isEmpty(), 3000));
		assertEquals("news", app.activity.currentNavigationStackTarget);
		assertTrue(stack("news").isEmpty());

		// Back from the empty tab finishes the activity at once, without going to home.
		back();
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void backSkipsTabsWithoutPages() {
		// Tab order home, empty, news; back from news must land on home, passing over the empty
		// tab.
		send("home", cmd("showTab", "\"targetTab\":\"empty\"") + "," + cmd("showTab", "\"targetTab\":\"news\""));
		assertEquals("news", app.activity.currentNavigationStackTarget);
		assertTrue(stack("empty").isEmpty());

		back();
		assertEquals("home", app.activity.currentNavigationStackTarget);
		assertSame(stack("home").peek(), shown());

		back();
		assertTrue(app.activity.isFinishing());
	}
}
