package com.telbero.android.controller.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.core.sqlcache.SqlCacheEngine;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class PageCacheTest extends AppTestCase {

	@Test
	public void aPageIsShownWithItsStylesheetServedFromTheCache() throws Exception {
		// The folder holds the server settings, the start command that opens sgapi:home, the page,
		// and the stylesheet its relative href names.
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"server.json", "{\"maxAge\":600}",
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}]",
				"pages/home.html", "<html><head><link rel=\"stylesheet\" href=\"css/site.css\"></head><body>Home</body></html>",
				"css/site.css", "body { color: red; }"));
		assertTrue(app.runUntil(() -> app.activity.findViewById(IdRes.mainWebView) != null, 60000));
		WebView page = app.activity.findViewById(IdRes.mainWebView);
		// The page arrives through loadDataWithBaseURL, so the shadow's last such call holds the
		// HTML the app built.
		assertTrue(app.runUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 60000));
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		// The relative href css/site.css must have been replaced by a URI of the app's provider;
		// group 1 captures that URI up to the closing quote.
		Matcher link = Pattern.compile("href=\"(content://com.telbero.android.app10901/provider/[^\"]+)\"").matcher(html);
		assertTrue(html, link.find());
		// The cache entry under sg_page:home must hold exactly the HTML that was shown.
		assertEquals(html, SqlCacheEngine.getInstance(null).getPageEntry("sg_page:home").content);
		// Opening the URI through the resolver goes through the provider, which must return the
		// stylesheet bytes unchanged.
		try (InputStream css = page.getContext().getContentResolver().openInputStream(Uri.parse(link.group(1)))) {
			assertEquals("body { color: red; }", new String(css.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void aReleaseBuildLetsNoDebuggerIntoItsPages() throws Exception {
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}]",
				"pages/home.html", "<html><body>Home</body></html>",
				"pages/detail.html", "<html><body>Detail</body></html>"));
		assertTrue(app.runUntil(() -> app.activity.findViewById(IdRes.mainWebView) != null, 60000));
		// Debug mode is switched off only after start-up and the recorded flag is reset, so only
		// calls made while opening the next page count.
		SGActivityAbstract.setDebugMode(false);
		RunningApp.WebEngine.contentsDebugging = false;
		app.pageSends((SGWebView) app.activity.findViewById(IdRes.mainWebView),
				"{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:detail\"}}]}");
		assertTrue(app.runUntil(() -> app.printed().contains("getPage {\"pageId\":\"detail\"}"), 60000));
		assertFalse(RunningApp.WebEngine.contentsDebugging);
	}
}
