/*
 * Empty interface with no methods, so any type can implement it freely.
 */
package com.telbero.android.lib.controller.Interface;

public interface WebViewUpdateListener {

}
