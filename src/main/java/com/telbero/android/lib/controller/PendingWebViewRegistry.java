/*
 * Singleton registry of web views that are waiting for a page, keyed by event id, which also
 * relays core callbacks. addPendingView broadcasts a type-1 resource notification and appends the
 * view to that event's list. onPageLoaded loads the body into every waiting view and then drops
 * the entry. onEventData splits a "viewId:uid" key and pushes transfer statistics to the matching
 * view from WebViewManager. JSON responses go to ActivityController.
 */
package com.telbero.android.lib.controller;

import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.core.resource.ActionListener;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class PendingWebViewRegistry implements HtmlPatterns, ActionListener {

    protected String tag = this.getClass().getSimpleName();
    private static volatile PendingWebViewRegistry instance = null;
    private static SGActivityAbstract activity = null;
    /**
     * Event id mapped to the views still waiting for that page; an entry lives until its page is
     * delivered.
     */
    private HashMap<String, ArrayList<SGWebView>> pendingViews;

    private PendingWebViewRegistry() {
        pendingViews = new HashMap<String, ArrayList<SGWebView>>();
    }

    /**
     * Return singleton instance of PendingWebViewRegistry
     * 
     * @return PendingWebViewRegistry
     */
    public static PendingWebViewRegistry getInstance(final SGActivityAbstract activity) {
        if (activity != null) {
            // A null argument keeps the previously stored activity.
            PendingWebViewRegistry.activity = activity;
        }
        if (PendingWebViewRegistry.instance == null) {
            synchronized (PendingWebViewRegistry.class) {
                if (PendingWebViewRegistry.instance == null) {
                    PendingWebViewRegistry.instance = new PendingWebViewRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Deliver eventData to web views registered.
     * 
     * @param webViewUniqueIdentifier
     * @param bytes
     * @param downloadSpeed
     * @param uploadSpeed
     */
    private void deliverEventData(final String webViewUniqueIdentifier, final int bytes,
            final String downloadSpeed, final String uploadSpeed) {
        // For "42:7", the view id is 42 and the uid is 7. Input without exactly one colon yields a
        // different length and is ignored without a log.
        final String[] values = webViewUniqueIdentifier.split(":");
        if (values != null && values.length == 2) {
            final String uniqueIdentifier = values[0];
            final String uid = values[1];

            // The array order (uid, bytes, download speed, upload speed) is the layout
            // sendDataResponse receives.
            final JSONArray dataSets = new JSONArray();
            dataSets.put(uid);
            dataSets.put(bytes);
            dataSets.put(downloadSpeed);
            dataSets.put(uploadSpeed);

            final SGWebView view = WebViewManager.getInstance(PendingWebViewRegistry.activity)
                    .getWebView(Long.parseLong(uniqueIdentifier));
            if (view != null) {
                view.sendDataResponse(dataSets);
            } else {
                Log.w(tag, "can not prepareSGEventDataResponse => "
                        + "found no SGWebView with webViewUniqueIdentifer: " + uniqueIdentifier);
            }
        }
    }

    /**
     * Notify a page has loaded.
     * 
     * @param eventId
     * @param baseUrl
     * @param body
     * @param fromCache
     */
    private void notifyPageLoaded(final String eventId, final String baseUrl, final String body,
            final boolean fromCache) {
        Log.v(tag, "Notify for : " + eventId);
        // An event id with no registered views does nothing.
        final ArrayList<SGWebView> views = pendingViews.get(eventId);
        if (views != null) {
            for (final SGWebView wv : views) {
                wv.setPageIdentifier(eventId);
                wv.setBaseUrl(baseUrl);
                wv.setCached(fromCache);
                // Splash-screen views get the body only when it came from cache, but they still
                // receive the page id, base URL and cached flag.
                if (wv.getWebViewType().equals("splashScreen")) {
                    if (fromCache) {
                        wv.loadDataWithBaseURL(baseUrl, body, "text/html", "utf-8", null);
                    }
                } else {
                    wv.loadDataWithBaseURL(baseUrl, body, "text/html", "utf-8", null);
                }
            }
            // Removing the entry after the loop means a later load of the same event reaches only
            // views registered again.
            pendingViews.remove(eventId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEventData(final String webViewUniqueIdentifier, final int bytes,
            final String downloadSpeed, final String uploadSpeed) {
        // forward eventData to registered view
        deliverEventData(webViewUniqueIdentifier, bytes, downloadSpeed, uploadSpeed);
    }

    /**
     * Add a view to the registry. 
     * 
     * @param identifier
     * @param view
     */
    public void addPendingView(final String identifier, final SGWebView view) {
        Log.i(tag, "addToMap : " + identifier + " wvId : " + view.getUniqueId());
        // A null identifier or view is skipped, so nothing is broadcast or stored.
        if (identifier != null && view != null) {
            /**
             * Send a notification the resource was added to receiver.
             */
            final ResourceMonitorController monitor = ResourceMonitorController.getInstance(activity);
            // ResourceMonitorReceiver treats type 1 as adding this id to its pending buffers,
            // where it stays until a type 2, 3 or 4 arrives.
            monitor.sendBroadcast(1, view.getUniqueIdAsString());
            ArrayList<SGWebView> views = pendingViews.get(identifier);
            if (views != null) {
                views.add(view);
            } else {
                views = new ArrayList<SGWebView>();
                views.add(view);
            }
            // For an existing list this re-stores the same object; for a new one it creates the
            // entry.
            pendingViews.put(identifier, views);
        }

    }

    /**
     * Implements JSON feature.
     * {@inheritDoc}
     */
    @Override
    public void onJsonResponse(final String eventId, final Object jsonData, final long callbackUid) {
        // ActivityController turns JSONObject payloads into commands for the activity.
        ActivityController.getInstance(activity).onJsonResponse(eventId, jsonData, callbackUid);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageLoaded(final String eventId, final String baseUrl, final String body,
            final boolean fromCache) {
        notifyPageLoaded(eventId, baseUrl, body, fromCache);
    }

}
