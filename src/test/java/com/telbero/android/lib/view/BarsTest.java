/*
 * Checks the navigation bar and the menu bar. The start commands load both into their frames, the
 * current page's content margins follow the heights the bar pages report, and opening a page or
 * setting bar params sends updateNavigationBar scripts to the bar. Hide commands make both bars
 * GONE, and switching to a tab without a bar leaves the navigation bar frame empty.
 */
package com.telbero.android.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.controller.e.ConversionUtils;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;

import org.junit.Test;

public class BarsTest extends AppTestCase {

	/**
	 * Every script the web engine ran in this page, one a line, so assertions can search for a
	 * fragment.
	 */
	private String sent(SGWebView page) {
		return String.join("\n", RunningApp.WebEngine.scripts(page));
	}

	/**
	 * Wraps the given command objects in an envelope without a version and sends it from the
	 * current page.
	 */
	private void pageSends(String cmds) {
		app.pageSends(app.activity.getCurrentPage().getWebView(), "{\"cmds\":[" + cmds + "]}");
	}

	/** The bar's page reports its height in dp, as its document does after loading. */
	private void reportsHeight(SGWebView bar, int height) {
		// The message text is webViewHeight: followed by the number; the 200 ms run lets the app
		// apply the new height before the caller asserts.
		shadowOf(bar).getWebChromeClient().onConsoleMessage(new ConsoleMessage("webViewHeight:" + height, "", 1, ConsoleMessage.MessageLevel.LOG));
		app.runFor(200);
	}

	@Test
	public void barsLoadShowHideAndCarryTheTitle() throws Exception {
		// Two tabs, home with a title and a navigation bar, news with neither, and one menu bar
		// for the app.
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(), "appStart.json",
				"[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\",\"title\":\"Home\"}},"
						+ "{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:news\",\"targetTab\":\"news\"}},"
						+ "{\"c\":\"setNavigationBar\",\"p\":{\"src\":\"sgapi:navbar\",\"targetTab\":\"home\"}},"
						+ "{\"c\":\"showNavigationBar\",\"p\":{\"targetTab\":\"home\"}},"
						+ "{\"c\":\"setMenuBar\",\"p\":{\"src\":\"sgapi:menubar\"}},"
						+ "{\"c\":\"showMenuBar\",\"p\":{}}]",
				"pages/home.html", "<html>home</html>", "pages/news.html", "<html>news</html>", "pages/a.html", "<html>a</html>",
				"pages/navbar.html", "<html>bar</html>", "pages/menubar.html", "<html>menu</html>"));
		// The menu bar is shown last by the start commands, so once it is visible the rest have
		// run.
		app.runUntil(() -> app.activity.menuBarContainer != null && app.activity.menuBarContainer.getVisibility() == View.VISIBLE, 3000);
		SGNavigationBarContainer bar = app.activity.navigationStacks.get("home").getNavigationBar();
		assertSame(app.activity.frameLayoutForNavigationBar, bar.getParent());
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Each bar page is requested by its pageId, as the printed log shows.
		assertTrue(app.printed().contains("getPage {\"pageId\":\"navbar\"}"));
		assertSame(app.activity.frameLayoutForMenuBar, app.activity.menuBarContainer.getParent());
		assertTrue(app.printed().contains("getPage {\"pageId\":\"menubar\"}"));

		// the bars are drawn over the page, which keeps its content clear of them
		BaseFragment home = app.activity.getCurrentPage();
		reportsHeight(bar.getWebView(), 44);
		reportsHeight(app.activity.menuBarContainer.getWebView(), 50);
		ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) home.contentLayout.getLayoutParams();
		// 44 dp and 50 dp are turned into pixel margins with the activity's display density, so
		// the check holds on any density.
		assertEquals(ConversionUtils.dpToPixels(44, SGActivityAbstract.displayDensity), margins.topMargin);
		assertEquals(ConversionUtils.dpToPixels(50, SGActivityAbstract.displayDensity), margins.bottomMargin);

		pageSends("{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:a\",\"title\":\"Detail\"}}");
		app.runFor(500);
		// Opening a page titled Detail pushes it on the bar, with the previous title, Home, on the
		// left button.
		assertTrue(sent(bar.getWebView()).contains("\"updateNavigationBar\",[\"Detail\",\"push\",{\"leftButtonTitle\":\"Home\""));
		pageSends("{\"c\":\"setNavigationBarParams\",\"p\":{\"title\":\"Other\",\"navigationBarParams\":\"{}\"}}");
		// New params for the same page fade instead of push.
		assertTrue(sent(bar.getWebView()).contains("\"updateNavigationBar\",[\"Other\",\"fade\""));

		pageSends("{\"c\":\"hideNavigationBar\",\"p\":{}},{\"c\":\"hideMenuBar\",\"p\":{}}");
		app.runFor(1000);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.GONE, app.activity.menuBarContainer.getVisibility());
		assertFalse(app.activity.menuBarContainer.getIsVisible());

		// each tab shows its own bar: the news tab has none
		pageSends("{\"c\":\"showTab\",\"p\":{\"targetTab\":\"news\"}}");
		// The news tab set no bar, so the shared frame is expected to hold no view.
		assertEquals(0, app.activity.frameLayoutForNavigationBar.getChildCount());
	}
}
