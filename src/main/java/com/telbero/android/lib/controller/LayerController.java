package com.telbero.android.lib.controller;

import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.LayerListener;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.layer.BaseLayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Queues layers and shows them one at a time; caches notification web views by their source.
 */

public class LayerController implements HtmlPatterns, LayerListener{

    private String tag = getClass().getSimpleName();

    private static LayerController instance = null;
    private static SGActivityAbstract activity;

    /**********************************************
     *    Layer
     **********************************************/
    private Queue<BaseLayer> layerQueue = new LinkedList<BaseLayer>();
    private boolean layerBusy = false;

    /**********************************************
     *    WebView
     **********************************************/
    private HashMap<String, SGWebView> webViews = new HashMap<String, SGWebView>();

    // singleton
    private LayerController() {
    }

    /**
     * Every call overwrites the shared activity, even when the instance already exists, so the web
     * views created later use whichever activity asked last.
     */
    public static synchronized LayerController getInstance(SGActivityAbstract sgActivity) {
        activity = sgActivity;
        if (instance == null) {
            instance = new LayerController();
        }

        return instance;
    }
    /**********************************************
     * WebView
     **********************************************/

    /**
     * Caches the passed WebView to the HashMap if the src param is not already set.
     *
     * @param newWebView - Holds the web view object.
     * @param src - Holds the key value used to cache the web view.
     */
    private void cacheWebView(SGWebView newWebView, String src) {
        // The first web view cached under a source is kept; later ones with the same key are
        // dropped.
        if (!this.webViews.containsKey(src)) {
            this.webViews.put(src, newWebView);
        }
    }

    /**
     * Returns the cached web view for the given source, creating it if needed.
     *
     * @param src - Holds the key value used to return the web view.
     * @return the web view, or null if src is null
     */
    public SGWebView getWebViewBySource(String src) {
        SGWebView newWebView = null;
        if (src != null) {
                // A null source never creates a view; any other source creates a notification web
                // view only once and then reuses it.
                newWebView = this.webViews.get(src);
                if (newWebView == null) {
                    Log.v(tag, "createNewSGWebView with src: " + src);
                    newWebView = WebViewManager.getInstance(activity).createWebView("notification", null, src);
                    cacheWebView(newWebView, src);
                }
            Log.v(tag, "getWebViewBySource with src: " + src);
        }

        return newWebView;
    }

    /**
     * Removes all WebViews from the cache
     */
    public void clearWebViews(){
        this.webViews.clear();
    }

    /**********************************************
     * Layer
     **********************************************/

    @Override
    public synchronized void onLayerDismiss(BaseLayer layer) {
        Log.v(tag, "onDismiss on SGLayer: " + layer.toString());
        // Only a layer that was queued clears the busy flag; dismissing a non-cancelable layer,
        // which is never queued, leaves the queue as it is.
        if (layerQueue.remove(layer)) {
            layerBusy = false;
            checkShowLayer();
        }
    }

    @Override
    public synchronized void onLayerShow(BaseLayer layer) {
        // Only a queued layer sets the flag, as in checkShowLayer: a layer shown outside the queue
        // is never removed from it, so its dismiss could not clear the flag again.
        if (layerQueue.contains(layer)) {
            layerBusy = true;
        }
    }

    /**
     * @return boolean true if there is no current layer
     */
    public synchronized boolean isQueueEmpty() {
        if (layerQueue.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * function to provoke dismisses using a backkeyevent
     */
    public synchronized void dismissFirstLayer() {
        // Asks the head of the queue to dismiss itself; the dismiss
        // callback then removes it and shows the next one.
        if(!isQueueEmpty()){
            BaseLayer layer = layerQueue.peek();
            if(layer != null) {
                layer.provokeDismiss();
            }
        }
    }

    /**
     * function to add null-safe a new layer to the displayqueue
     *
     * @param layer
     */
    public synchronized void addLayer(BaseLayer layer) {
        if (layer != null) {
            layer.setListener(this);

            // Cancelable layers wait their turn in the queue, while non-cancelable ones are shown
            // at once without waiting for the current layer.
            if(layer.isCancelable()) {
                Log.v(tag, "add layer to queue: " + layer.toString());
                layerQueue.add(layer);

                checkShowLayer();
            } else{
                Log.v(tag, "init layer without queue: " + layer.toString());
                layer.show();
            }

        }
    }

    /**
     * function to check if a no layer is showing, and if so show the next one in the queue
     */
    private synchronized void checkShowLayer() {
        // While one layer is showing, the new one stays queued and is shown later from
        // onLayerDismiss.
        if (layerQueue == null || layerBusy) {
            Log.v(tag, "checkShowLayer => do nothing.");
            return;
        }

        if (!isQueueEmpty()) {
            // The head stays in the queue while it is shown; it is removed only when its dismiss
            // comes back.
            BaseLayer layer = layerQueue.peek();
            if (layer != null) {
                Log.v(tag, "checkShowLayer => init layer: " + layer.toString());
                layerBusy = true;
                layer.show();
            }
        }
    }

}
