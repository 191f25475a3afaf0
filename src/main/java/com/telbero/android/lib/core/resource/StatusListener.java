package com.telbero.android.lib.core.resource;

/**
 * Receives a result code and text for a request id.
 */
public interface StatusListener {
    /**
     * Reports the status of a request.
     */
    public void reportStatus(final String requestId, final int resultCode, final String resultText);
}
