/*
 * Cookies live in a static map keyed by "name|domain|path", and every change is written through to
 * the preferences under the same key. The first constructor call in the process fills the map from
 * the preferences, so an instance must exist before anything is read. All reads and writes lock
 * the shared map. getCookies prunes expired cookies from the map and the preferences, and get and
 * getURIs both build on it, so every read also prunes. add and remove build the key with
 * cookieKey, which first fills in a missing domain or path.
 */
package com.telbero.android.lib.core.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Cookie store kept in the shared preferences, each cookie written as a serialized
 * {@link SICookie2}. All instances share one set of cookies, read from the preferences by the
 * first instance of the process; a cookie is found for a uri whose host is its domain or lies in
 * its domain and whose path starts with its path.
 */
public class SiCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "sg_cookie_store";
    /**
     * For example, a cookie "sid" for domain "Example.com" and path "/" gets the key
     * "sid|example.com|/".
     */
    private static final String KEY_SEPARATOR = "|";

    /** cookie key (name, domain, path) to cookie, shared by all instances */
    private static final Map<String, HttpCookie> cookies = new HashMap<String, HttpCookie>();
    /**
     * Set once per process and only while the map is locked, so the preferences are read a single
     * time even when several instances are built at once.
     */
    private static boolean loaded = false;

    private String tag = getClass().getSimpleName();
    /**
     * Every instance opens the same preferences file, so each instance writes to the same store.
     */
    private SharedPreferences preferences;

    public SiCookieStore(SGActivityAbstract activity) {
        preferences = activity.getApplicationContext().getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        synchronized (cookies) {
            if (!loaded) {
                // A value that does not decode is left out of the map but stays in the file until
                // removeAll.
                for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                    HttpCookie cookie = decodeCookie((String) entry.getValue());
                    if (cookie != null) {
                        cookies.put(entry.getKey(), cookie);
                    }
                }
                loaded = true;
            }
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            return;
        }
        // The key is built before the lock is taken, and building it sets a missing domain or path
        // on the caller's cookie object itself.
        String key = cookieKey(uri, cookie);
        synchronized (cookies) {
            // hasExpired is also true for a cookie sent with max-age 0.
            if (cookie.hasExpired()) {
                // an expired cookie from the server deletes the stored one
                cookies.remove(key);
                preferences.edit().remove(key).apply();
            } else {
                cookies.put(key, cookie);
                preferences.edit().putString(key, encodeCookie(cookie)).apply();
            }
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        if (uri == null || uri.getHost() == null) {
            return result;
        }
        String host = uri.getHost();
        String path = (uri.getPath() == null || uri.getPath().length() == 0) ? "/" : uri.getPath();
        // A secure cookie is returned only for an https uri; a plain cookie is returned for either
        // scheme.
        boolean secure = "https".equalsIgnoreCase(uri.getScheme());
        for (HttpCookie cookie : getCookies()) {
            // The path must start with the cookie's path; for example, cookie path "/shop" matches
            // "/shop/cart".
            if (matchesDomain(cookie.getDomain(), host) && path.startsWith(cookie.getPath())
                    && (secure || !cookie.getSecure())) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        synchronized (cookies) {
            // Expired keys are collected first and removed after the loop, because removing from a
            // HashMap while iterating its entry set throws ConcurrentModificationException.
            List<String> expiredKeys = new ArrayList<String>();
            for (Map.Entry<String, HttpCookie> entry : cookies.entrySet()) {
                if (entry.getValue().hasExpired()) {
                    expiredKeys.add(entry.getKey());
                } else {
                    result.add(entry.getValue());
                }
            }
            if (!expiredKeys.isEmpty()) {
                // All removals share one editor, so they reach the preferences in a single apply.
                SharedPreferences.Editor editor = preferences.edit();
                for (String key : expiredKeys) {
                    cookies.remove(key);
                    editor.remove(key);
                }
                editor.apply();
            }
        }
        return result;
    }

    @Override
    public List<URI> getURIs() {
        List<URI> result = new ArrayList<URI>();
        for (HttpCookie cookie : getCookies()) {
            String domain = cookie.getDomain().startsWith(".") ? cookie.getDomain().substring(1) : cookie.getDomain();
            try {
                // The scheme is always http, even for secure cookies.
                URI uri = new URI("http", domain, cookie.getPath(), null);
                // Several cookies with the same domain and path produce one uri only.
                if (!result.contains(uri)) {
                    result.add(uri);
                }
            } catch (Exception e) {
                Log.w(tag, "no uri for cookie domain: " + domain);
            }
        }
        return result;
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            return false;
        }
        // The uri is used only when the cookie has no domain, so a cookie without a domain is
        // found again only through the uri it was added with.
        String key = cookieKey(uri, cookie);
        synchronized (cookies) {
            preferences.edit().remove(key).apply();
            // The preferences entry is removed either way; the result tells only whether the map
            // held the key.
            return cookies.remove(key) != null;
        }
    }

    @Override
    public boolean removeAll() {
        synchronized (cookies) {
            // The result reflects the in-memory map, not the file.
            boolean hadCookies = !cookies.isEmpty();
            cookies.clear();
            // clear empties the whole cookie preferences file, including values that never
            // decoded.
            preferences.edit().clear().apply();
            return hadCookies;
        }
    }

    private static boolean matchesDomain(String domain, String host) {
        if (domain == null) {
            return false;
        }
        String plainDomain = domain.startsWith(".") ? domain.substring(1) : domain;
        // a host without dots (e.g. "localhost") only matches itself
        return host.equalsIgnoreCase(plainDomain) || HttpCookie.domainMatches(domain, host);
    }

    private static String cookieKey(URI uri, HttpCookie cookie) {
        // a cookie without domain or path belongs to the host and the whole site it came from
        if (cookie.getDomain() == null && uri != null) {
            cookie.setDomain(uri.getHost());
        }
        if (cookie.getPath() == null) {
            cookie.setPath("/");
        }
        // Only the domain is lowercased, so name and path keep their case in the key.
        return cookie.getName() + KEY_SEPARATOR + cookie.getDomain().toLowerCase(Locale.ENGLISH) + KEY_SEPARATOR
                + cookie.getPath();
    }

    /**
     * The cookie is written as a serialized SICookie2, and Base64 with NO_WRAP keeps it as a
     * single-line string value. On failure the result is null.
     */
    private String encodeCookie(HttpCookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SICookie2(cookie));
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w(tag, "can not write cookie: " + cookie.getName(), e);
            return null;
        }
    }

    /**
     * Reverses encodeCookie. A null or unreadable value gives null, which the constructor skips.
     */
    private HttpCookie decodeCookie(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            SICookie2 stored = (SICookie2) in.readObject();
            in.close();
            return stored.getCookie();
        } catch (Exception e) {
            Log.w(tag, "can not read stored cookie", e);
            return null;
        }
    }
}
