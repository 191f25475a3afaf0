package com.telbero.android.lib.core.resource;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.core.Request2;

import java.util.Collection;

/**
 * Callback for requests, parsed resources and app events.
 */
public interface CoreCallback extends HtmlPatterns, ServerCommandSender, StatusListener, DataListener {

    /**
     * Notifies that a content entry was created.
     *
     * @param key     The target file path and name.
     * @param content The content value.
     */
    void storeEntry(final String key, final String content, final String requestId, final String mimeType,
            final long cacheTime);

    /**
     * Requests the resource at the given url.
     *
     * @param listener The listener to call back.
     * @param url      The url to resolve.
     * @return The immediate result, if one is available.
     */
    String resolveValue(final ActionListener listener, final String url);

    /**
     * Updates the content
     */
    void updateEntry(final String key, final String content, final String requestId, final String mimeType,
            final long cacheTime);

    /**
     * Forces the flush operation.
     */
    void flush();

    /**
     * Records an event.
     *
     * @param category       Category name of the event
     * @param action         Action name of the event
     * @param sku            Unique ID of the object
     * @param label          Label of the event
     * @param value          Value of the event
     */
    public void recordEvent(final int eventType, final String category, final String action, final String sku,
            final String label, final String value, final long nonInteraction);

    /**
     * Notifies the listener about a result.
     */
    public void notifyResult(final ActionListener listener, final String requestId, final String js);

    /**
     * Notifies an interested party about a state change.
     */
    public void notifyStateChange(final ActionListener listener, boolean result, String urlCapability, String params,
            String stateData, String received, String total);

    /**
     * Notifies the holder about this successful completion.
     */
    void handleItemStatus(final Request2 request, final int i);

    /**
     * Notifies the holder about this scheduled batch completion.
     */
    void handleItemBatch(final Collection<Request2> batch, final int i);

    /**
     * Switches this callback between active and inactive; the shown code never calls it.
     */
    public void setActive(boolean active);
}
