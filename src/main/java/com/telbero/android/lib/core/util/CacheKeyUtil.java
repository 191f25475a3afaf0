package com.telbero.android.lib.core.util;

import java.nio.charset.Charset;

/**
 * Turns urls into cache keys. A key holds only letters, digits, '.', '-' and '_', so it can stand
 * as the last path segment of a content url; every other byte of the utf-8 url is written as '_'
 * followed by its two hex digits, e.g. "http://a/b.css" gives "http_3A_2F_2Fa_2Fb.css". A key
 * gives itself again, so a key read back from a content url finds the same entry.
 */
public final class CacheKeyUtil {

    /**
     * Charset.forName is used rather than StandardCharsets, which needs API 19; the result is the
     * same UTF-8 charset.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private CacheKeyUtil() {
    }

    /**
     * @param url the url of a resource, or a key made by this method
     * @return the cache key of the url, or null for a null url
     */
    public static String toCacheKey(String url) {
        if (url == null) {
            return null;
        }
        // Capacity is the char count; each escaped byte adds three chars, so a key can grow past
        // it.
        StringBuilder key = new StringBuilder(url.length());
        for (byte b : url.getBytes(UTF_8)) {
            // Masking turns the signed byte into 0 to 255, so a byte such as 0xC3 gives "_C3"
            // rather than a negative index.
            int c = b & 0xff;
            // '_' and hex digits pass unchanged, so encoding a key again returns the same key.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-'
                    || c == '_') {
                key.append((char) c);
            } else {
                key.append('_').append(HEX_DIGITS[c >> 4]).append(HEX_DIGITS[c & 0x0f]);
            }
        }
        return key.toString();
    }

    /**
     * Drops a query or fragment appended to a content url; a key never holds '?' or '#', so such
     * a part was added after the key.
     *
     * @param url the requested content url
     * @return the url up to its query or fragment
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query != -1) {
            end = query;
        }
        // Whichever of '?' and '#' comes first ends the url, e.g. "a#x?y" gives "a".
        if (fragment != -1 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
