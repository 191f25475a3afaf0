package com.telbero.android.lib.core.resource;

/**
 * A request on its way to the network, which can be cancelled and tells how long it has been
 * running.
 */
public interface Backoff {

    /**
     * Cancels the request.
     */
    public void cancel();

    /**
     * @return the milliseconds since the request was started.
     */
    public long getElapsedMillis();

    /**
     * Marks the time the request is started.
     */
    public void markStart();
}
