package com.telbero.android.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Indicates that there was a server error when performing a Volley request.
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
    public ServerError() {
    }

    /**
     * Passes the server's response on to VolleyError.
     */
    public ServerError(NetworkResponse response) {
        super(response);
    }
}
