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
     * Deletes every entry, and the variables too when asked.
     *
     * @param clearVariables
     */
    public void clearCache(boolean clearVariables);

    /**
     * Removes a page entry.
     *
     * @param pageId
     */
    public void removePageEntry(String pageId);

    /**
     * Removes a text entry.
     *
     * @param fileName
     */
    public void removeEntry(String fileName);

    /**
     * Removes a variable in every context.
     *
     * @param name
     */
    public void removeVariable(String name);

    /**
     * Deletes the expired entries.
     */
    public void clearExpiredEntries();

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
     * Gets a cached data response.
     *
     * @param cacheKey
     */
    public StoredItem getDataResponse(final String cacheKey);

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
     * Gets a cached page.
     *
     * @param cacheKey
     * @return The queried page entry.
     */
    public TokenRecord getPageEntry(final String cacheKey);

    /**
     * Gets a variable of a context.
     *
     * @param name
     * @param context
     */
    public NamePair getVariable(final String name, String context);

    /**
     * Stores a page.
     *
     * @param cacheKey
     * @param entry
     */
    public void putPageEntry(final String cacheKey, final TokenRecord entry);

    /**
     * Stores a variable: the pair holds its value and context.
     *
     * @param name
     * @param pair
     */
    public void putVariable(final String name, final NamePair pair);

    /**
     * Stores a data response.
     *
     * @param cacheKey
     * @param entry
     */
    public void putDataResponse(final String cacheKey, final StoredItem entry);

    /**
     * Stores a text entry in the cache.
     *
     * @param fileName
     * @param data     Data to store into the entry.
     */
    public void putEntry(final String fileName, JsonPayload data);

    /**
     * Gets the variables of a context, or of all contexts for null.
     *
     * @param context
     */
    public HashMap<String, String> getVariables(String context);

    /**
     * Removes the entries with the given keys and those in the given buckets.
     *
     * @param keys
     * @param bucketNames
     */
    public void removeKeysAndBuckets(List<String> keys, List<String> bucketNames);
}
