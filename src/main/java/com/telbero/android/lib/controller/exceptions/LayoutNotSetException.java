package com.telbero.android.lib.controller.exceptions;

/**
 * Thrown when an activity does not assign one of the layouts the library needs.
 */
public class LayoutNotSetException extends RuntimeException {

	/**
	 * Unchecked, so callers are not forced to catch or declare it.
	 */
	public LayoutNotSetException(String message) {
		super(message);
	}
}
