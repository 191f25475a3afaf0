package com.telbero.android.lib.core.resource;

/**
 * Listener that receives the results of a request: loaded data, a loaded page and the answer to a
 * data request.
 */
public interface ActionListener {

    /**
     * Called with loaded content: a server message, a text resource or binary data.
     *
     * @param requestId The id of the request.
     * @param content   The content.
     * @param cacheTime The cache time of the content.
     */
    public void onJsonResponse(final String requestId, final Object content, final long cacheTime);

    /**
     * Called with a loaded page.
     *
     * @param pageId    The id of the page.
     * @param baseUrl   The base url to resolve linked resources.
     * @param content   The html of the page.
     * @param fromCache Whether the page was read from the cache.
     */
    public void onPageLoaded(final String pageId, final String baseUrl, final String content, final boolean fromCache);

    /**
     * Called with the answer to a data request.
     *
     * @param serial          The serial of the request, "viewId:uid".
     * @param status          The status of the answer.
     * @param body            The body of the answer.
     * @param bodyContentType The content type of the body.
     */
    public void onEventData(final String serial, final int status, final String body, final String bodyContentType);
}
