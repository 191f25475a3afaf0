/*
 * An interface that declares no methods, so implementing it requires nothing.
 */
package com.telbero.android.listeners;

public interface ConfigChangeListener {

}
