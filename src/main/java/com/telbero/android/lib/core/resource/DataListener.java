package com.telbero.android.lib.core.resource;

import org.json.JSONObject;

/**
 * Receives loaded data.
 */
public interface DataListener {

    /**
     * Called with loaded text content.
     *
     * @param requestId The name of the entry.
     * @param content   The content.
     */
    public void onContentLoaded(final String requestId, final String content, long cacheTimeInMs, ContentType contentType);

    /**
     * Called with loaded json content.
     *
     * @param requestId   The name of the entry.
     * @param content     The content.
     * @param cacheTimeIn The cache time of the entry.
     */
    public void onJsonLoaded(final String requestId, final JSONObject content, long cacheTimeIn);

    /**
     * Called with loaded binary content.
     *
     * @param requestId   The name of the entry.
     * @param rawData     The binary data.
     * @param cacheTimeIn The cache time of the entry.
     */
    public void onBytesLoaded(final String requestId, final byte[] rawData, long cacheTimeIn);
}
