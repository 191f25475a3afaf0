/*
 * Feeds HTML and CSS text to the parsers together with the address of its page or stylesheet, then
 * compares the rewritten text they collect in parts. Cached links become content provider
 * addresses built from the cache key. data: URLs and unusable links stay as written.
 */
package com.telbero.android.lib.core.parser;

import static org.junit.Assert.assertEquals;

import com.telbero.android.lib.core.model.ByteChunk;
import com.telbero.android.lib.core.sqlcache.SqlCacheEngine;
import com.telbero.android.lib.core.util.CacheKeyUtil;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceParserTest {

	private SGActivityAbstract activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
	}

	/** The resources are cached, so the parser finds them without the network. */
	private String[] cached(String... urls) {
		// Each URL is stored as one byte under its cache key with a value of 60000, so the parser
		// finds it without going to the network.
		for (String url : urls) {
			SqlCacheEngine.getInstance(activity).putResource(CacheKeyUtil.toCacheKey(url), new ByteChunk(new byte[] { 1 }, 60000));
		}
		return urls;
	}

	/**
	 * The provider address the parser is expected to write for a cached URL: the app's provider
	 * path followed by the cache key.
	 */
	private static String provided(String url) {
		return "content://com.telbero.android.app10901/provider/" + CacheKeyUtil.toCacheKey(url);
	}

	@Test
	public void htmlLinksAreResolvedAgainstThePageAndServedByTheProvider() {
		String[] url = cached("http://h:1/shop/css/a.css", "http://h:1/img/b.png", "http://cdn.h/c.js", "http://h:1/shop/f.woff");
		HtmlParser html = new HtmlParser(activity);
		html.persistEntry("<link href=\"css/a.css\"><img src=\"/img/b.png\"><script type=\"text/javascript\" src=\"//cdn.h/c.js\">"
				+ "</script><img src=\"data:image/png;base64,AA\"><link href='f.woff'>", "http://h:1/shop/index.html", "parsed", "", 60);
		assertEquals("<link href=\"" + provided(url[0]) + "\"><img src=\"" + provided(url[1]) + "\"><script type=\"text/javascript\" src=\""
				+ provided(url[2]) + "\"></script><img src=\"data:image/png;base64,AA\"><link href='" + url[3] + "'>", String.join("", html.parts));
	}

	@Test
	public void cssUrlsAreResolvedAgainstTheStylesheet() {
		String[] url = cached("http://h:1/img/bg.png", "http://h:1/css/dot.png");
		CssParser css = new CssParser(activity);
		// ../img/bg.png seen from /css/site.css climbs up to /img/bg.png, while dot.png stays in
		// /css.
		css.persistEntry("a{background:url('../img/bg.png')} b{background:url(dot.png)} i{background:url(data:x)}",
				"http://h:1/css/site.css", "parsed.css", null, 60);
		assertEquals("a{background:url('" + provided(url[0]) + "')} b{background:url(" + provided(url[1]) + ")} i{background:url(data:x)}",
				String.join("", css.parts));
	}

	@Test
	public void cssUrlsWithSpacesOrUnparsableTextKeepTheRestOfTheStylesheet() {
		String[] url = cached("http://h:1/img/bg.png");
		CssParser css = new CssParser(activity);
		css.persistEntry("a{background:url( ../img/bg.png )} b{background:url(my file.png)} i{color:red}",
				"http://h:1/css/site.css", "parsed.css", null, 60);
		// Spaces inside url( ) are dropped around a link that resolves. "my file.png", with a
		// space inside, is left as written, and the rule after it is kept.
		assertEquals("a{background:url(" + provided(url[0]) + ")} b{background:url(my file.png)} i{color:red}", String.join("", css.parts));
	}

	@Test
	public void linksOfAFolderPageAreResolvedInThatFolder() {
		String[] url = cached("http://h:1/shop/css/a.css");
		HtmlParser html = new HtmlParser(activity);
		// A page address ending in / is its own folder, so css/a.css resolves to /shop/css/a.css.
		html.persistEntry("<link href=\"css/a.css\">", "http://h:1/shop/", "parsed", "", 60);
		assertEquals("<link href=\"" + provided(url[0]) + "\">", String.join("", html.parts));
	}
}
