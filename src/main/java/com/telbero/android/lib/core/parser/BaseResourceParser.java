package com.telbero.android.lib.core.parser;

import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.provider.SGContentProvider;
import com.telbero.android.lib.core.RequestManager;
import com.telbero.android.lib.core.sqlcache.SqlCacheEngine;
import com.telbero.android.lib.core.resource.CoreCallback;
import com.telbero.android.lib.core.resource.ResponseListener;
import com.telbero.android.lib.core.util.CacheKeyUtil;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parser to obtain linked resources.
 *
 * <p>Links are identified by a certain regular expression (specified by the inherited parsers).
 *
 * <p>Each found link is requested; once it has loaded, it is replaced with its cache url.
 * When nothing is pending anymore, the joined content is handed back to the callback.
 */
public abstract class BaseResourceParser implements HtmlPatterns, ResponseListener {

    private final String logTag = getClass().getSimpleName();
    protected String fileName;
    protected String baseUrl;
    protected URI baseUri;
    protected String mimeType;
    protected long cacheTime;
    protected SGActivityAbstract activity;
    /**
     * Request ids still awaiting a callback, plus the placeholder while parsing runs; synchronized
     * because callbacks may arrive on other threads.
     */
    protected List<String> pendingIds;
    protected CoreCallback listener;
    /**
     * Maps a request id to every index in parts where that resource's url sits, so a resource
     * linked twice is requested twice but all copies get replaced.
     */
    protected Map<String, ArrayList<Integer>> idIndexes;

    /**
     * The content split into text and url parts. The same resource may be linked several times,
     * so every occurrence gets replaced once it has loaded.
     */
    protected ArrayList<String> parts;

    public BaseResourceParser(SGActivityAbstract activity) {
        this.activity = activity;
        pendingIds = Collections.synchronizedList(new ArrayList<String>());
        // The request manager doubles as the callback that resolves resources and receives the
        // finished entry.
        listener = RequestManager.getInstanceWithStorage(activity, SqlCacheEngine.getInstance(activity));
        idIndexes = new HashMap<String, ArrayList<Integer>>();
        parts = new ArrayList<String>();
    }

    /**
     * Converts the given resource url to a content provider url.
     * Font urls and SDK levels below 21 keep the original url.
     */
    private String toCacheUrl(String originalUrl) {
        String resultUrl = originalUrl;
        // Fonts are left on their original url, and so is everything below SDK 21, so those are
        // never served through the content provider.
        if (SGActivityAbstract.isSdkAtLeast(21) &&
                !originalUrl.contains(".woff") &&
                !originalUrl.contains(".svg") &&
                !originalUrl.contains(".ttf") &&
                !originalUrl.contains(".ttc")) {
            String authority = SGActivityAbstract.getAppPackageName();
            String uriPrefix = SGContentProvider.buildUriPrefix(authority);

            String cacheUrl = CacheKeyUtil.toCacheKey(originalUrl);
            // A null cache key leaves the original url in place rather than writing a broken
            // provider url.
            if (cacheUrl != null) {
                resultUrl = uriPrefix + cacheUrl;
            } else {
                Log.v(logTag, "convertUrlToCacheUrl()/can not decode originalUrl. Do not replace url.");
            }
        } else {
            Log.v(logTag, "convertUrlToCacheUrl()/url is not load via content provider: " + originalUrl);
        }
        return resultUrl;
    }

    private void addIndex(String key, int index) {
        if (idIndexes.containsKey(key)) {
            idIndexes.get(key).add(Integer.valueOf(index));
        } else {
            ArrayList<Integer> list = new ArrayList<>();
            list.add(Integer.valueOf(index));
            idIndexes.put(key, list);
        }
    }

    /**
     * Replaces the initial Url of the resource with its cache url.
     *
     * @param key         The request id of the resource.
     * @param content     The loaded content; nothing is replaced if it is null.
     * @param cacheTimeIn Nothing is replaced if it is not positive.
     */
    private void applyData(String key, Object content, long cacheTimeIn) {
        String origUrl = null;
        String cacheUrl = null;

        // A null content or a cache time of zero or less leaves the url unchanged but still counts
        // the request as answered below.
        if (content != null && cacheTimeIn > 0) {
            // If a replacement id is referenced, we replace all the occurrences.
            ArrayList<Integer> indexes = idIndexes.remove(key);
            if (indexes != null) {
                int size = indexes.size();
                if (size > 1) {
                	
                	// The cache url of the first occurrence replaces every occurrence
                	for (int i=0; i < size; i++) {
                    	
                		// All occurrences share one original url, so the conversion runs once and
                		// is reused for every index.
                		if (origUrl == null) {
                            origUrl = parts.get(indexes.get(i).intValue());
                        }
                        if (cacheUrl == null) {
                            cacheUrl = toCacheUrl(origUrl);
                        }
                        parts.set(indexes.get(i).intValue(), cacheUrl);
                	    
                    }
                } 
               // If a single value is available, the rest is straight forward.
                else if (size == 1) {
                    String newUrl = toCacheUrl(parts.get(indexes.get(0).intValue()));
                    parts.set(indexes.get(0).intValue(), newUrl);
                }
            }
        } else {
            Log.w(logTag, "Not replacing!! Data is null or cacheTime is 0 for requestId : " + key);
        }
        // A resource that was not replaced still counts as done.
        pendingIds.remove(key);
        if (pendingIds.isEmpty()) {
            submitParts();
        }
    }

    /**
     * Joins the text and url parts in order and hands the whole document back under the parsed
     * file name; baseUrl goes in the request id slot.
     */
    private void submitParts() {
        StringBuilder sb = new StringBuilder();
        int size = parts.size();
        for (int i = 0; i < size; i++) {
            sb.append(parts.get(i));
        }
        listener.onDocumentParsed(fileName, sb.toString(), baseUrl, mimeType, cacheTime);
    }

    /**
     * Use this during the parsing. It registers the resource as pending and requests it.
     *
     * @param key   The original url.
     * @param index The position of the url in the list of parts.
     */
    protected void addPendingResource(String key, int index) {
        // The cache key is the request id, matching the key that callbacks report back in
        // onJsonResponse.
        String requestId = CacheKeyUtil.toCacheKey(key);
        pendingIds.add(requestId);
        // The id is registered as pending before the request is started, in case requestUrl
        // answers synchronously and would otherwise submit too early.
        addIndex(requestId, index);
        listener.requestUrl(this, key);
    }

    @Override
    public void onEventData(String serial, int status, String body, String bodyContentType) {
    }

    @Override
    public void onJsonResponse(String requestId, Object content, long cacheTimeIn) {
        if (requestId != null) {
            applyData(requestId, content, cacheTimeIn);
        }
    }

    @Override
    public void onPageLoaded(String pageId, String baseUrl, String content, boolean fromCache) {
    }

    /**
     * Adds a placeholder before matching begins.
     */
    protected void addPlaceholder() {
        // Keeps the list non-empty until parsing is finished, so callbacks can't submit the parts early.
        pendingIds.add("dummyentry");
    }

    /**
     * Call this after processing pending requests.
     */
    protected void completePending() {
        // Submits here if every request had already finished during parsing; otherwise the last
        // applyData submits.
        pendingIds.remove("dummyentry");
        if (pendingIds.isEmpty()) {
            submitParts();
        }
    }

}
