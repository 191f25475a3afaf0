package com.telbero.android.lib.core.resource;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.core.RunningRequest;

import java.util.Collection;

/**
 * Callback for requests, parsed resources and app events.
 */
public interface CoreCallback extends HtmlPatterns, ServerCommandSender, StatusListener, DataListener {

    /**
     * Takes the page a setPage command brings: its linked resources are loaded and the page is
     * cached.
     *
     * @param pageId  The id of the page.
     * @param baseUrl The base url to resolve linked resources.
     */
    void handleSetPage(final String pageId, final String baseUrl, final String content, final String bucket,
            final long cacheTime);

    /**
     * Requests the resource at the given url.
     *
     * @param listener The listener to call back.
     * @param url      The url to resolve.
     * @return The immediate result, if one is available.
     */
    String requestUrl(final ActionListener listener, final String url);

    /**
     * Takes a parsed page or css file whose links now point to the cache.
     */
    void onDocumentParsed(final String key, final String content, final String baseUrl, final String bucket,
            final long cacheTime);

    /**
     * Cancels all requests and drops the command buffer.
     */
    void cleanUp();

    /**
     * Caches the answer to a data request.
     *
     * @param pageId          The id of the page
     * @param serial          The serial of the request, "viewId:uid"
     * @param body            The body of the answer
     * @param bodyContentType The content type of the body
     * @param bucket          The bucket of the entry
     */
    public void cacheDataResponse(final int status, final String pageId, final String serial, final String body,
            final String bodyContentType, final String bucket, final long maxAge);

    /**
     * Answers a page from the cache, or posts a getPage command for it.
     */
    public void postGetPage(final ActionListener listener, final String url, final String pageId);

    /**
     * Answers a data request from the cache, or posts a dataRequest command for it.
     */
    public void postDataRequest(final ActionListener listener, boolean isError, String serverUrl, String url,
            String identifier, String requestTimeStamp, String responseActionMode);

    /**
     * Sends the request again after the given delay.
     */
    void retryRequest(final RunningRequest request, final int retryDelayTime);

    /**
     * Sends each of the requests again after the given delay.
     */
    void retryRequests(final Collection<RunningRequest> requests, final int retryDelayTime);

    /**
     * Switches between collecting commands into one buffered message and sending each at once.
     */
    public void setSynchronizedApiCalls(boolean enabled);
}
