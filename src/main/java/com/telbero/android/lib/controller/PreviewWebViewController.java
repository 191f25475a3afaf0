package com.telbero.android.lib.controller;

import android.os.Build;
import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;

/**
 * Creates preview web views and keeps them by their source.
 */

public class PreviewWebViewController implements HtmlPatterns {

    protected String tag = getClass().getSimpleName();

    private static PreviewWebViewController instance = null;
    private static SGActivityAbstract activity;

    /**********************************************
     * WebView
     **********************************************/
    private HashMap<String, SGWebView> webViews = new HashMap<String, SGWebView>();

    // singleton
    private PreviewWebViewController() {
    }

    /**
     * The activity is replaced on every call, so previews are built with the latest caller's
     * activity.
     */
    public static synchronized PreviewWebViewController getInstance(SGActivityAbstract sgActivity) {
        activity = sgActivity;
        if (instance == null) {
            instance = new PreviewWebViewController();
        }

        return instance;
    }

    /**
     * Creates a preview web view and caches it under the given source
     */
    public SGWebView createPreviewWebView(String currentSource) {
        // The source is not loaded into the web view here; it is only the key under which the view
        // is cached.
        SGWebView webView = WebViewManager.getInstance(activity).createWebView("preview", null, null);
        addWebView(currentSource, webView);
        return webView;
    }

    /**
     * Clears the webView cache
     */
    public synchronized void clearWebViews() {
        if(webViews != null){
            webViews.clear();
        }
    }

    /**
     * adds wv to map
     *
     * @param src
     * @param wv
     */
    public synchronized void addWebView(String src, SGWebView wv) {
        Log.v(tag, "adding webview with id to map: " + src);
        // If the source is already in the map, the new view is returned to the caller but not
        // cached, so lookups keep returning the older view.
        if (!webViews.containsKey(src)) {
            webViews.put(src, wv);
        }
    }

    /**
     * Returns the preloaded webview pre initialized with a given src.
     * It is save to be called with null as parameter but the result is undefined.
     * You need to make sure a webview with this id was preloaded before using this method.
     *
     * @param src
     */
    public synchronized SGWebView getPreloadedWebView(String src) {
        if (webViews.containsKey(src)) {
            SGWebView foundWV = webViews.get(src);
            if (foundWV != null) {
                Log.v(tag, "found preloaded webview with given key: " + src);
                // Getting a preloaded view also resumes it on Honeycomb and later, so pauseWebView
                // resumes the view just before pausing it.
                if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                    foundWV.onResume();
                }
                return webViews.get(src);
            }
        }

        return null;
    }

    /**
     * Pauses the preloaded web view for the given source.
     *
     * @param src
     * @return true if a web view was paused
     */
    public boolean pauseWebView(String src) {
        // Below Honeycomb this always returns false and leaves the view untouched.
        if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            if (src != null) {
                SGWebView tmpWebView = getPreloadedWebView(src);
                if (tmpWebView != null) {
                    tmpWebView.onPause();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resumes the preloaded web view for the given source.
     *
     * @param src
     * @return true if a web view was resumed
     */
    public boolean resumeWebView(String src) {
        // Below Honeycomb this always returns false; on newer versions the lookup already resumes
        // the view before onResume is called again.
        if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            if (src != null) {
                SGWebView tmpWebView = getPreloadedWebView(src);
                if (tmpWebView != null) {
                    tmpWebView.onResume();
                    return true;
                }
            }
        }
        return false;
    }
}
