/*
 * Adds nothing to GestureDetector.OnGestureListener; implementers supply all its callbacks.
 */
package com.telbero.android.lib.controller.Interface;

import android.view.GestureDetector;

public interface GestureListener extends GestureDetector.OnGestureListener {

}
