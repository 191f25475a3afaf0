/*
 * Checks the side menu that wraps the activity's layout: the fixture's start script opens home and
 * sets two menus, the default one from left on the left and a secondary one from right on the
 * right, then keeps the SGBackgroundMenu found on the activity. Tests open and close menus by
 * commands sent from the main page through send, or by finger swipes fed straight into the menu
 * view by swipe, and read the side from the menu view's layout rules and the opening from the
 * content view's horizontal scroll.
 */
package com.telbero.android.lib.view.custom.backgroundmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.Before;
import org.junit.Test;

public class SideMenuTest extends AppTestCase {

	/**
	 * Set once per test by the fixture, after the wait on the menu and the main web view.
	 */
	private SGBackgroundMenu menu;

	@Before
	public void start() throws Exception {
		// The second setBackgroundMenu names targetMenu secondary, so it adds a menu rather than
		// replacing the default one.
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(), "appStart.json",
				"[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}},"
						+ "{\"c\":\"setBackgroundMenu\",\"p\":{\"src\":\"sgapi:left\",\"defaultPresentationType\":\"backgroundLeft\"}},"
						+ "{\"c\":\"setBackgroundMenu\",\"p\":{\"src\":\"sgapi:right\",\"targetMenu\":\"secondary\",\"defaultPresentationType\":\"foregroundRight\"}}]",
				"pages/home.html", "<html>home</html>", "pages/left.html", "<html>left</html>", "pages/right.html", "<html>right</html>"));
		app.runUntil(() -> app.activity.getBackgroundMenu() != null && page() != null, 3000);
		menu = app.activity.getBackgroundMenu();
	}

	private SGWebView page() {
		return (SGWebView) app.activity.findViewById(IdRes.mainWebView);
	}

	private void send(String cmd, String params) {
		app.pageSends(page(), "{\"cmds\":[{\"c\":\"" + cmd + "\",\"p\":{" + params + "}}]}");
		// 1500 ms leaves time for the open or close animation to finish before its state is read.
		app.runFor(1500);
	}

	private boolean onTheLeft() {
		// A RelativeLayout rule of 0 means the rule is unset, so the menu view is not pinned to
		// the right edge and sits on the left.
		return ((RelativeLayout.LayoutParams) menu.menuView.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] == 0;
	}

	/** A finger moves across the screen; the page under it takes the touches the menu leaves. */
	private void swipe(int fromX, int toX) {
		long down = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		for (int step = 1; step <= 4; step++) {
			// Four moves at quarter steps, 40 ms apart; for swipe(5, 405) the finger passes x =
			// 105, 205, 305 and 405 at height 300.
			menu.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 40, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, 300, 0));
			app.runFor(50);
		}
		menu.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, toX, 300, 0));
		// The up event ends the gesture, and 1000 ms lets the menu settle open or shut.
		app.runFor(1000);
	}

	@Test
	public void menusOpenAndCloseOnTheirSideByCommandAndSwipe() {
		// the menu takes the activity's place and holds its layout in the content frame
		assertSame(menu, ((ViewGroup) app.activity.findViewById(android.R.id.content)).getChildAt(0));
		View view = page();
		// Climbs from the main web view until it reaches the menu's content view or runs out of
		// parents, in which case view ends null and the assertion fails.
		while (view != null && view != menu.contentView) {
			view = (View) view.getParent();
		}
		assertSame(menu.contentView, view);
		// Both menu pages are fetched at start, before any menu is shown.
		assertTrue(app.printed().contains("getPage {\"pageId\":\"left\"}"));
		assertTrue(app.printed().contains("getPage {\"pageId\":\"right\"}"));

		send("showBackgroundMenu", "\"presentationType\":\"backgroundLeft\"");
		assertTrue(menu.isMenuShowing() && menu.getIsMenuOpenFinished());
		assertTrue(onTheLeft());
		// An open left menu scrolls the content by minus the menu width, moving the page right to
		// uncover the menu.
		assertEquals(-menu.menuView.getWidth(), menu.contentView.getScrollX());
		send("hideBackgroundMenu", "");
		assertFalse(menu.isMenuShowing());
		assertEquals(0, menu.contentView.getScrollX());

		send("showBackgroundMenu", "\"targetMenu\":\"secondary\",\"presentationType\":\"foregroundRight\"");
		assertTrue(menu.isMenuShowing() && menu.getIsMenuOpenFinished());
		assertFalse(onTheLeft());
		send("hideBackgroundMenu", "");
		assertFalse(menu.isMenuShowing());

		int width = menu.getWidth();
		// A swipe from 5 px off the left edge to near the right edge opens the default left menu.
		swipe(5, width - 20);
		assertTrue(menu.isMenuShowing() && menu.getIsMenuOpen());
		assertTrue(onTheLeft());
		assertTrue(menu.contentView.getScrollX() < 0);
		// The reverse swipe closes it and scrolls the content back to 0.
		swipe(width - 10, 10);
		assertFalse(menu.isMenuShowing() || menu.getIsMenuOpen());
		assertEquals(0, menu.contentView.getScrollX());
	}

	@Test
	public void eachPresentationTypeOpensItsSideAnUnknownOneNothing() {
		// Every value of PresentationType is tried in turn, each expected to open a menu on the
		// side its name ends with.
		for (PresentationType type : PresentationType.values()) {
			send("showBackgroundMenu", "\"presentationType\":\"" + type.name() + "\"");
			assertTrue(type.name(), menu.isMenuShowing() && menu.getIsMenuOpenFinished());
			assertEquals(type.name(), type.name().endsWith("Left"), onTheLeft());
			send("hideBackgroundMenu", "");
			assertFalse(type.name(), menu.isMenuShowing());
		}

		// With slideIn as the default type, neither the show command nor a swipe opens a menu, and
		// the activity keeps running.
		send("setBackgroundMenu", "\"src\":\"sgapi:left\",\"defaultPresentationType\":\"slideIn\"");
		send("showBackgroundMenu", "\"presentationType\":\"slideIn\"");
		assertFalse(menu.isMenuShowing());
		swipe(5, menu.getWidth() - 20);
		assertFalse(menu.isMenuShowing());
		assertFalse(app.activity.isFinishing());
	}
}
