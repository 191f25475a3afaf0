package com.telbero.android.volley;

import com.android.volley.Cache;
import com.android.volley.VolleyError;

/**
 * Encapsulates a parsed response for distribution to a user callback.
 */
public class Response<T> {

	/** Returns a successful response containing the parsed result. */
	public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
		// Neither argument is checked, so a success may carry a null result or cache entry.
		return new Response<T>(result, cacheEntry);
	}

	/**
	 * Returns a failed response containing the given error.
	 */
	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(error);
	}

	/** Parsed response, or null in the case of error. */
	public final T result;

	/** Cache metadata for this response, or null in the case of error. */
	public final Cache.Entry cacheEntry;

	/** Detailed error information, or null in the case of success. */
	public final VolleyError error;

	/** True if this response was a soft-expired one and a second one MAY be coming. */
	public boolean intermediate = false;

	/**
	 * Returns whether this response is considered successful.
	 */
	public boolean isSuccess() {
		// Success depends only on error, so a null result still counts as success.
		return error == null;
	}

	private Response(T result, Cache.Entry cacheEntry) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = null;
	}

	/**
	 * Passing null yields a response whose isSuccess() is true with every field null.
	 */
	private Response(VolleyError error) {
		this.result = null;
		this.cacheEntry = null;
		this.error = error;
	}
}
