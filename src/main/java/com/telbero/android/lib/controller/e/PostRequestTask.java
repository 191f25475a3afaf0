/*
 * Runs one POST on whatever thread executes it, as HttpUtils.sendPostRequest does on a new thread.
 * A non-blank query is appended to the URL, and the body is sent as an octet-stream entity through
 * the shared client. The status code is only logged: nothing is returned or rethrown, so callers
 * never learn the outcome.
 */
package com.telbero.android.lib.controller.e;

import android.util.Log;

import com.telbero.android.lib.controller.d.SecureHttpClient;

import java.io.IOException;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

final class PostRequestTask implements Runnable {
    final String url;
    final String query;
    final String body;
    final SecureHttpClient client;

    PostRequestTask(String url, String query, String body, SecureHttpClient client) {
        this.url = url;
        this.query = query;
        this.body = body;
        this.client = client;
    }

    @Override
    public void run() {
        HttpPost post = null;

        String targetUrl = url;

        if (query != null && query.trim().length() > 0) {
            targetUrl += "?" + query;
        }

        // for debugging reasons: show the url as http request
        try {
            // Decoding only makes the log readable; a decoding failure is caught here, so it never
            // stops the request.
            Log.i(HttpUtils.logTag, "doHttpPostRequest with targetUrl: " + URLDecoder.decode(targetUrl, "utf-8"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        post = new HttpPost(targetUrl);
        post.addHeader("Content-Type", "application/octet-stream");
        post.addHeader("Charset", "UTF-8");

        HttpEntity postEntity = null;
        HttpEntity responseEntity = null;

        try {
            try {
                postEntity = new ByteArrayEntity(this.body.getBytes());
                post.setEntity(postEntity);

                HttpResponse response = this.client.execute(post);

                if (response != null) {
                    responseEntity = response.getEntity();

                    StatusLine statusLine = response.getStatusLine();

                    if (statusLine == null) {
                        // Returning here still runs the outer finally block, so the response
                        // entity is released.
                        return; // give up...
                    }

                    int httpStatusCode = statusLine.getStatusCode();

                    if (httpStatusCode != HttpStatus.SC_OK) {
                        Log.e(HttpUtils.logTag, "error while performing doHttpPostRequest() to url: '" + this.url + ", got httpStatusCode: " + httpStatusCode);

                    } else {
                        Log.v(HttpUtils.logTag, "doHttpPostRequest() to url: '" + this.url + "' was successful.");
                    }
                }
            } catch (Exception e) {
                // Any failure from building or executing the request, including TLS or I/O errors,
                // is logged and swallowed.
                Log.e(HttpUtils.logTag, "error while performing doHttpPostRequest(), got httpStatusCode: " + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            if (postEntity != null) {
                try {
                    postEntity.consumeContent();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // Consuming the response content hands the connection back to the
            // ThreadSafeClientConnManager pool; skipping this would hold connections until the
            // per-route limit of 25 blocks further requests.
            if (responseEntity != null) {
                try {
                    // release the response stream
                    responseEntity.consumeContent();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
