package com.telbero.android.lib.core;

import com.telbero.android.lib.core.resource.ActionListener;
import com.telbero.android.lib.core.resource.Backoff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contextual data for a single Telbero request that has been dispatched to
 * the network.
 */
public class RunningRequest {

    /**
     * The key alone decides equality and the hash; it is set once in the constructor and never
     * changed.
     */
    private String key;
    private int updateCount = 0;
    private String label;
    private String origin;

    ///Data used for retrying the request
    private Backoff backoff;
    private Object result;

    ///listeners
    private List<ActionListener> listeners = Collections.synchronizedList(new ArrayList<ActionListener>());


    ///======================================================================
    //////Constructors
    ///======================================================================

    public RunningRequest(String key, String label, Object result) {
        // Without a backoff the update count stays 0 and getDuration returns -1.
        this(key, label, result, null, null);
    }

    /**
     * Null label, result or backoff are ignored by the setters, so those fields keep their
     * defaults.
     */
    public RunningRequest(String key, String label, Object result, String origin, Backoff backoff) {
        this.key = key;
        this.origin = origin;
        this.setLabel(label);
        this.setResult(result);
        this.setBackoff(backoff);
    }


    ///======================================================================
    //////Individual methods
    ///======================================================================

    /**
     * register listener to receive events from the request
     */
    public void addListener(ActionListener listener) {
        // Null listeners are dropped, so a dispatch never calls on null; the same listener added
        // twice is called twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Set the Instant when an android Request will need to be qued again possibly because it
     * was not sucessful; every non-null backoff increments the update count.
     *
     * @param backoff Time considered the Ok for another attempt
     */
    public void setBackoff(Backoff backoff) {
        // Null is ignored, so updateCount counts only real backoffs; the constructor's first
        // non-null backoff already makes it 1.
        if (backoff != null) {
            // A later backoff replaces the earlier one while the count keeps growing, e.g. a
            // backoff in the constructor and two more set later give 3.
            this.backoff = backoff;
            this.updateCount++;
        }
    }

    public void setResult(Object result) {
        // A null result never clears a stored one, so hasResult stays true once set.
        if (result != null) {
            this.result = result;
        }
    }

    /**
     * Null is ignored and an existing label is kept.
     */
    public void setLabel(String label) {
        if (label != null) {
            this.label = label;
        }
    }

//////////////////////
/// CALL BACKS////////
/////////////////////

    public void dispatchEvent(String type, Object data, long timeStamp) {
        // Iterates a copy, so a listener added during dispatch does not break the loop.
        for (ActionListener l : new ArrayList<ActionListener>(listeners)) {
            // The event type arrives as requestId and timeStamp in the cacheTime parameter.
            l.onJsonResponse(type, data, timeStamp);
        }
    }

    /**
     * The arguments map in order: type to pageId, message to baseUrl, identifier to content,
     * status to fromCache. Iterates a copy like dispatchEvent.
     */
    public void dispatchFlaggedEvent(String type, String message, String identifier, boolean status) {
        for (ActionListener l : new ArrayList<ActionListener>(listeners)) {
            l.onPageLoaded(type, message, identifier, status);
        }
    }


//////////////////////
/// Getters
/////////////////////

    public boolean hasResult() {
        return this.result != null;
    }

    public String getKey() {
        return key;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public Backoff getBackoff() {
        return backoff;
    }

    public String getLabel() {
        return label;
    }

    public Object getResult() {
        return result;
    }

    public String getOrigin() {
        return origin;
    }

    ///get the value that is reminaing till the retry happens, -1 without backoff
    public long getDuration() {
        // Returns -1 when no backoff was ever set, so callers can tell "no retry" apart from a
        // zero delay.
        return backoff != null ? backoff.getElapsedMillis() : -1;
    }


    ///Override

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        // Identity check is a shortcut; the next branch compares keys.
        if (o != null && o instanceof RunningRequest && o == this) {
            equal = true;
        } else if (o != null && o instanceof RunningRequest) {
            // Equality rests on key alone, matching hashCode, and throws if this key is null.
            equal = this.key.equals(((RunningRequest) o).key);
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when the key is null.
        return key.hashCode();
    }
}
