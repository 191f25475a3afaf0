package com.telbero.android.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {

	public NetworkError() {
	}

	/**
	 * Passes the received response on to VolleyError.
	 */
	public NetworkError(NetworkResponse response) {
		super(response);
	}

	public NetworkError(Throwable cause) {
		super(cause);
	}
}
