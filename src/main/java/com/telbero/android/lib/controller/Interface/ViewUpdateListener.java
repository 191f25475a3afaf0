package com.telbero.android.lib.controller.Interface;

/**
 * Callbacks for title, URL and loading-progress changes of a view.
 */
public interface ViewUpdateListener {

    /**
     * will be called when the title of a view changes
     *
     * @param pTitle
     */
    public void onTitle(String pTitle);

    /**
     * will be called on url change with some aditional informations
     *
     * @param url
     * @param isForward
     * @param needsAuth
     */
    public void onUrlChange(String url, boolean isForward, boolean needsAuth);

    /**
     * will provide a percentage of pageloading avanceds
     *
     * @param progress
     */
    public void onProgress(float progress);
}
