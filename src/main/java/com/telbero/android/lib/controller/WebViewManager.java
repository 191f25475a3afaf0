package com.telbero.android.lib.controller;

import android.util.Log;
import android.widget.RelativeLayout;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.BaseFragment;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps track of live SGWebViews by unique id so that event data and teardown can find them again.
 */
public class WebViewManager implements HtmlPatterns {

    protected String tag = this.getClass().getSimpleName();
    private static WebViewManager instance = null;
    private static SGActivityAbstract activity = null;
    private HashMap<Long, SGWebView> webViews;

    private WebViewManager() {
        webViews = new HashMap<Long, SGWebView>();
    }

    /**
     * Get the singleton instance of WebViewManager object
     * related with the working activity.
     * 
     * @param activity
     * @return WebViewManager
     */
    public static synchronized WebViewManager getInstance(final SGActivityAbstract activity) {
        // Always overwritten, so views created later are bound to the activity from the latest
        // call.
        WebViewManager.activity = activity;
        if (instance == null) {
            instance = new WebViewManager();
        }
        return instance;
    }

    /**
     * Get a reference to a stored SGWebView with given ID.
     * 
     * @param viewId
     * @return the SGWebView associated with given ID or null, if no such view is known.
     */
    public SGWebView getWebView(final long viewId) {
        return this.webViews.get(viewId);
    }

    /**
     * Initialize an existing SGWebView instance with parameters obtained elsewhere.
     * 
     * @param webView
     * @param pageId
     * @param fragment
     * @param baseUrl
     * @return the initialized SGWebView instance.
     */
    public SGWebView initWebView(final SGWebView webView, final String pageId,
            final BaseFragment fragment, final String baseUrl) {
        Log.v(tag, "initializing existing instance of SGWebView");
        webView.initialize(activity, pageId, fragment, baseUrl);
        // Registration is keyed on getUniqueId; a second view with the same id is ignored and the
        // first one stays.
        this.addWebView(webView);
        return webView;
    }

    /**
     * Creates a new SGWebView instance with given parameters.
     * 
     * @param pageId
     * @param fragment
     * @param baseUrl
     * @return the newly created SGWebView instance.
     */
    public SGWebView createWebView(final String pageId, final BaseFragment fragment,
            final String baseUrl) {
        final SGWebView webView = new SGWebView(activity);
        Log.v(tag, "creating a new instance of SGWebView with id: " + webView.getUniqueId());
        /*
         * let the view fill its parent in both directions
         */
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        return this.initWebView(webView, pageId, fragment, baseUrl);
    }

    /**
     * Destroy all currently known SGWebViews.
     */
    public void destroyWebViews() {

        Log.d(tag, "call destroyWebViews(), map size is: " + webViews.size());

        // The iterator is fetched again after each destroy, so destroyWebView must remove the view
        // from this map, through removeWebView for example; otherwise the loop never ends.
        Iterator<Map.Entry<Long, SGWebView>> iterator = webViews.entrySet().iterator();

        while (iterator != null && iterator.hasNext()) {
            iterator.next().getValue().destroyWebView();
            iterator = webViews.entrySet().iterator();
        }

        Log.d(tag, "after destroyWebViews(), map size is: " + webViews.size());
    }

    /**
     * Register an existing SGWebView instance.
     * 
     * @param webView
     */
    public void addWebView(final SGWebView webView) {
        // Only the first view for an id is kept; later ones are not stored.
        if (!this.webViews.containsKey(webView.getUniqueId())) {
            this.webViews.put(webView.getUniqueId(), webView);
        }
    }

    /**
     * Remove a SGWebView from the known WebViews.
     * 
     * @param webView
     */
    public void removeWebView(final SGWebView webView) {
        this.webViews.remove(webView.getUniqueId());
    }

}
