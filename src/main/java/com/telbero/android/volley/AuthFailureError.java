package com.telbero.android.volley;

import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Error indicating that there was an authentication failure when performing a Request.
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
    /* An intent for the activity of the authenticator to handle authentication */
    private Intent mResolutionIntent;

    public AuthFailureError() { }

    /**
     * Only this constructor sets the resolution intent; all others leave it null.
     */
    public AuthFailureError(Intent intent) {
        mResolutionIntent = intent;
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(String message, Exception reason) {
        super(message, reason);
    }

    /**
     * Returns the resolution intent if it is set (not null) otherwise null. The resolution
     * intent will be for use by clients to resolve the authentication failure.
     * @return The intent to handle the authentication request (if available).
     */
    public Intent getResolutionIntent() {
        return mResolutionIntent;
    }

    @Override
    public String getMessage() {
        // A set resolution intent replaces any message given to the superclass with this fixed
        // text.
        if (mResolutionIntent != null) {
            return "User needs to (re)enter credentials.";
        }
        return super.getMessage();
    }
}
