/*
 * The JSON body is serialized as UTF-8 each time Volley asks for it. The worker thread parses the
 * answer and stores cacheTime, then deliverResponse hands the object and that time to the data
 * listener. Parse failures and network errors both end in deliverError, with the same status rule
 * as the GET request.
 */
package com.telbero.android.lib.core.network.transport.volley;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.telbero.android.lib.core.resource.Backoff;
import com.telbero.android.lib.core.resource.DataListener;
import com.telbero.android.lib.core.resource.StatusListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST request with a JSON body whose answer is a JSON object, handed on with the expiry time
 * (epoch milliseconds) its cache headers give, or 0. A failure, or an answer that is no JSON
 * object, reports its http status, or 0 without an answer.
 */
public class JsonVolleyRequest extends Request<JSONObject> implements Backoff {

    private final String key;
    private final JSONObject body;
    private final DataListener dataListener;
    private final StatusListener statusListener;
    private long startTime;
    /**
     * volatile because it is written while parsing on a worker thread and read while delivering.
     */
    private volatile long cacheTime;

    public JsonVolleyRequest(int timeoutMs, int maxRetries, String key, String url, JSONObject body,
            DataListener dataListener, StatusListener statusListener) {
        super(Method.POST, url, null);
        this.key = key;
        this.body = body;
        this.dataListener = dataListener;
        this.statusListener = statusListener;
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Answers are not kept in Volley's own cache.
        setShouldCache(false);
        markStart();
    }

    @Override
    public String getBodyContentType() {
        // Matches the UTF-8 bytes returned by getBody.
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            // Built anew on each call, so a retry sends the body as it stands then.
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return body.toString().getBytes();
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            // The ttl is passed on even when it is not in the future; for example, "max-age=0"
            // gives roughly the current time, not 0.
            cacheTime = (entry != null) ? entry.ttl : 0;
            return Response.success(new JSONObject(json), entry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            // A JSON array or malformed text ends here. Because the ParseError carries the
            // response, deliverError then reports its real status, such as 200. The charset
            // failure above carries none and reports 0.
            return Response.error(new ParseError(response));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Called on the delivery thread, with cacheTime as set while parsing.
        dataListener.onJsonLoaded(key, response, cacheTime);
    }

    @Override
    public void deliverError(VolleyError error) {
        int statusCode = (error.networkResponse != null) ? error.networkResponse.statusCode : 0;
        statusListener.reportStatus(key, statusCode, error.toString());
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
