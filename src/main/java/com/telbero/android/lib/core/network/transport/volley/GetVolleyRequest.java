/*
 * The constructor sets the retry policy and the start time. Volley's worker thread then calls
 * parseNetworkResponse, which stores cacheTime. After that, deliverResponse picks the listener
 * call by Content-Type, or deliverError reports the status. getElapsedMillis and markStart answer
 * the Backoff contract from a single start time.
 */
package com.telbero.android.lib.core.network.transport.volley;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.telbero.android.lib.core.resource.Backoff;
import com.telbero.android.lib.core.resource.ContentType;
import com.telbero.android.lib.core.resource.DataListener;
import com.telbero.android.lib.core.resource.StatusListener;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * GET request for a page resource. CSS, javascript and html answers are handed on as text, any
 * other answer as bytes, each with the expiry time (epoch milliseconds) its cache headers give, or
 * 0 when they allow no caching. A failure reports its http status, or 0 without an answer.
 */
public class GetVolleyRequest extends Request<NetworkResponse> implements Backoff {

    private final String key;
    private final DataListener dataListener;
    private final StatusListener statusListener;
    private long startTime;
    /**
     * volatile because parseNetworkResponse writes it on a worker thread and deliverResponse reads
     * it on the delivery thread.
     */
    private volatile long cacheTime;

    public GetVolleyRequest(int timeoutMs, int maxRetries, String key, String url, DataListener dataListener,
            StatusListener statusListener) {
        super(Method.GET, url, null);
        this.key = key;
        this.dataListener = dataListener;
        this.statusListener = statusListener;
        // timeoutMs is the first socket timeout and maxRetries the number of extra attempts. Each
        // retry grows the timeout by Volley's default backoff multiplier.
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // answers are kept in the library's own cache
        setShouldCache(false);
        // The start time is taken at construction; calling markStart again restarts the elapsed
        // time.
        markStart();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        // max-age=0 gives an expiry of now, which allows no caching either
        cacheTime = (entry != null && entry.ttl > System.currentTimeMillis()) ? entry.ttl : 0;
        return Response.success(response, entry);
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        String contentType = (response.headers != null) ? response.headers.get("Content-Type") : null;
        // Lowercased so "Text/CSS; charset=UTF-8" still matches "text/css". A missing header gives
        // "", which falls through to bytes.
        contentType = (contentType != null) ? contentType.toLowerCase(Locale.ENGLISH) : "";

        if (contentType.contains("text/css")) {
            dataListener.onContentLoaded(key, toText(response), cacheTime, ContentType.SG_STRING_CONTENT_TYPE_CSS);
        } else if (contentType.contains("javascript")) {
            dataListener.onContentLoaded(key, toText(response), cacheTime, ContentType.SG_STRING_CONTENT_TYPE_JAVASCRIPT);
        } else if (contentType.contains("text/html")) {
            dataListener.onContentLoaded(key, toText(response), cacheTime, ContentType.SG_STRING_CONTENT_TYPE_HTML);
        } else {
            dataListener.onBytesLoaded(key, response.data, cacheTime);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // 0 means no answer arrived, as with a timeout or no connection.
        int statusCode = (error.networkResponse != null) ? error.networkResponse.statusCode : 0;
        statusListener.reportStatus(key, statusCode, error.toString());
    }

    private static String toText(NetworkResponse response) {
        try {
            // parseCharset uses the charset parameter of Content-Type, or UTF-8 when there is
            // none. An unknown charset name falls back to the platform default.
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    @Override
    public long getElapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public void markStart() {
        startTime = System.currentTimeMillis();
    }
}
