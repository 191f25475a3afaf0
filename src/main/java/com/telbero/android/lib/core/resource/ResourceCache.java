package com.telbero.android.lib.core.resource;

import com.telbero.android.lib.core.model.ByteChunk;
import com.telbero.android.lib.core.model.JsonPayload;
import com.telbero.android.lib.core.model.NamePair;
import com.telbero.android.lib.core.model.StoredItem;
import com.telbero.android.lib.core.model.TokenRecord;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Read and write access to cached resources.
 */
public interface ResourceCache {

    /**
     * Enables or disables this cache.
     *
     * @param doEnable
     */
    public void setEnabled(boolean doEnable);

    /**
     * Removes a resource.
     *
     * @param absoluteUrl
     */
    public void removeResource(String absoluteUrl);

    /**
     * Removes a text entry.
     *
     * @param fileName
     */
    public void removeEntry(String fileName);

    /**
     * Removes a Url listener.
     *
     * @param requestId
     */
    public void removeListener(String requestId);

    /**
     * Deletes everything in the cache.
     */
    public void clearAll();

    /**
     * Gets a binary resource from the cache.
     *
     * @param absoluteUrl
     * @return The queried binary resource.
     */
    public ByteChunk getResource(final String absoluteUrl);

    /**
     * Opens a stream on a stored resource.
     *
     * @param keyName
     */
    public InputStream openStream(final String keyName);

    /**
     * Finds a stored listener.
     *
     * @param requestId
     */
    public StoredItem getListener(final String requestId);

    /**
     * Gets an entry from the cache.
     *
     * @param fileName
     * @param requestId
     * @return The queried entry.
     */
    public JsonPayload getEntry(final String fileName, String requestId);

    /**
     * Stores a resource
     *
     * @param absoluteUrl
     * @param data
     */
    public void putResource(final String absoluteUrl, final ByteChunk data);

    /**
     * Retrieves a registered handler for a certain resource.
     *
     * @param resourceId
     * @return The registered queried handler.
     */
    public TokenRecord getHandler(final String resourceId);

    /**
     * Retrieves a callback of some resource.
     *
     * @param resourceId
     * @param requestId
     */
    public NamePair getCallback(final String resourceId, String requestId);

    /**
     * Stores a handler for a certain resource.
     *
     * @param resourceId
     * @param request
     */
    public void putHandler(final String resourceId, final TokenRecord request);

    /**
     * Stores a callback for a certain resource.
     *
     * @param resourceId
     * @param pair
     */
    public void putCallback(final String resourceId, final NamePair pair);

    /**
     * Stores a url listener.
     *
     * @param requestId
     * @param content
     */
    public void putListener(final String requestId, final StoredItem content);

    /**
     * Stores a text entry in the cache.
     *
     * @param fileName
     * @param data     Data to store into the entry.
     */
    public void putEntry(final String fileName, JsonPayload data);

    /**
     * Gets the headers stored for a file.
     *
     * @param fileName
     */
    public HashMap<String, String> getHeaders(String fileName);

    /**
     * Replaces keys.
     *
     * @param urlsToDelete
     * @param urlsWithNewData
     */
    public void replaceKeys(List<String> urlsToDelete, List<String> urlsWithNewData);
}
