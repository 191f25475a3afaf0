package com.telbero.android.lib.core.resource;

/**
 * Listener that receives a loaded text resource.
 */
public interface ResponseListener extends ActionListener {

    /**
     * Persist a single entry.
     *
     * @param content     The file content's.
     * @param baseUrl     The base url to resolve linked resources.
     * @param fileName    The file id and name.
     * @param cacheTimeIn The cache time of the entry.
     */
    void persistEntry(final String content, final String baseUrl, final String fileName, String mimeType, final long cacheTimeIn);
}
