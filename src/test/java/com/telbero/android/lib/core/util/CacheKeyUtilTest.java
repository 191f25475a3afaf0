/*
 * Checks that a cache key maps to itself when keyed again, and that it comes back unchanged from a
 * content URL built from the provider prefix after normalizing and removing that prefix.
 */
package com.telbero.android.lib.core.util;

import static org.junit.Assert.assertEquals;

import com.telbero.android.lib.controller.provider.SGContentProvider;

import java.net.URI;

import org.junit.Test;

public class CacheKeyUtilTest {

	@Test
	public void aKeyIsItsOwnKeyAndComesBackFromItsContentUrl() throws Exception {
		String key = CacheKeyUtil.toCacheKey("http://h:8080/shop/a b/ü.css?v=2&x=|#top");
		assertEquals(key, CacheKeyUtil.toCacheKey(key));
		String prefix = SGContentProvider.buildUriPrefix("com.telbero.android.app10901");
		// The key goes straight into a java.net.URI, so it must already be free of spaces and
		// other characters a URI rejects.
		URI contentUrl = new URI(prefix + key + "?cache=1");
		assertEquals("/provider/" + key, contentUrl.getPath());
		assertEquals(key, CacheKeyUtil.toCacheKey(CacheKeyUtil.normalizeUrl(contentUrl.toString()).replaceFirst(prefix, "")));
	}
}
