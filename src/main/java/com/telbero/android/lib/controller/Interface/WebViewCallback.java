package com.telbero.android.lib.controller.Interface;

import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Notifies an implementer once a web view is ready.
 */
public interface WebViewCallback {

    /**
     * This method will be called after webView was initialized
     *
     * @param view
     */
    public void onWebViewReady(SGWebView view);

}
