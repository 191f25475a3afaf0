/*
 * Keeps, for each NamedArray event, the list of SGWebViews that want it, and forwards dispatched
 * events to them. registerWebView adds a view to each event's list without duplicates,
 * unregisterWebView removes it from every list, and dispatchEvent calls sendEvent on each view
 * listed under an equal key. Lookups rely on NamedArray's equals and hashCode. The registry is
 * shared through getInstance, and the map itself has no locking.
 */
package com.telbero.android.lib.controller;

import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.model.NamedArray;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.LinkedList;

public class WebViewEventRegistry implements HtmlPatterns {

	private String tag = getClass().getSimpleName();
	private static WebViewEventRegistry instance;

	private HashMap<NamedArray, LinkedList<SGWebView>> webViewsByEvent;

	private WebViewEventRegistry() {
		this.webViewsByEvent = new HashMap<NamedArray, LinkedList<SGWebView>>();
	}

	/*
	 * Singleton
	 */
	public static synchronized WebViewEventRegistry getInstance() {

		if (instance == null) {
			instance = new WebViewEventRegistry();
		}

		return instance;
	}

	private LinkedList<SGWebView> getWebViews(NamedArray event) {
		return this.webViewsByEvent.get(event);
	}

	public void dispatchEvent(NamedArray event) {

		// A null event, or one that nobody registered for, is silently ignored.
		if (event != null) {

			LinkedList<SGWebView> webViews = getWebViews(event);

			if (webViews != null) {

				for (SGWebView webView : webViews) {

					// send event back to one of the matching views by the given event
					webView.sendEvent(event);
				}
			}
		}
	}

	public void unregisterWebView(SGWebView webView) {

		if (webView != null) {

			Log.v(tag, "call unregisterSGWebViewForEvents for SGWebView with id: " + webView.getUniqueId());

			// Lists emptied by removal stay in the map under their keys.
			for (NamedArray key : webViewsByEvent.keySet()) {

				LinkedList<SGWebView> webViewArray = this.webViewsByEvent.get(key);

				if (webViewArray != null) {

					if (webViewArray.remove(webView)) {
						Log.v(tag, "removed SGWebView with id '" + webView.getUniqueId() + "' from list: " + key.getName());
					}

					else {
						Log.d(tag, "removed SGWebView with id '" + webView.getUniqueId() + "' from list not success: " + key.getName());
					}

				} else {
					Log.d(tag, "removed SGWebView from list not success: " + key);
				}
			}
		}
	}

	public void registerWebView(SGWebView webView, LinkedList<NamedArray> events) {

		if (webView != null) {
			if (events != null && events.size() > 0) {

				for (NamedArray event : events) {

					LinkedList<SGWebView> webViews = null;

					// The list is created on the first registration for an event.
					if (!this.webViewsByEvent.containsKey(event)) {
						webViews = new LinkedList<SGWebView>();
						this.webViewsByEvent.put(event, webViews);

					} else {
						webViews = this.webViewsByEvent.get(event);
					}

					// contains uses equals, so a view registered twice for the same event appears
					// once.
					if (webViews != null && !webViews.contains(webView)) {
						Log.v(tag, "register SGWebView with id " + webView.getUniqueId() + " with event: " + event.getName());

						// Add Webview to list
						webViews.add(webView);
					}
				}
			} else {
				// A null or empty event list only logs an error and registers nothing.
				Log.e(tag, "SGregisterEvents size of list is '0', or list is null.");
			}
		} else {
			Log.e(tag, "SGregisterEvents has no SGWebView given.");
		}
	}
}
