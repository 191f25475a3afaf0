/*
 * Two no-argument callbacks, onStart and onStop, that implementers must provide.
 */
package com.telbero.android.lib.controller.Interface;

public interface Lifecycle {

    public void onStart();
    public void onStop();
}
