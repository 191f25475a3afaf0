package com.telbero.android.lib.core;

import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.core.resource.CoreCallback;
import com.telbero.android.lib.core.socket.SocketClient;
import com.telbero.android.lib.controller.e.ConversionUtils;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link RetryManager} administrates possible dialogs, restart procedures and socket broadcast
 *
 */

public class RetryManager implements HtmlPatterns {
    private String                    logTag = this.getClass().getSimpleName();
    /**
     * This static field is package-visible so that DialogRunnable can build the dialog from it. It
     * keeps the latest non-null activity.
     */
    static SGActivityAbstract                activity;
    private static RetryManager       instance;
    private Map<RunningRequest, Long> retryTimes;
    /**
     * This field is volatile because it is set on the caller's thread and cleared on the UI thread
     * by the click listener.
     */
    volatile boolean isShowing;
    
    private RetryManager( ) {
        // Time of first failure per request, keyed by RunningRequest equality; the map is synchronized
        // because retries can arrive from several threads.
        retryTimes = Collections.synchronizedMap(new HashMap<RunningRequest, Long>());
    }
    
    /**
     * Gets a singleton instance of the RetryManager and assigns is to the given {@link SGActivityAbstract}
     * @param sgActivity
     * @return
     */
    public static synchronized RetryManager getInstance(SGActivityAbstract sgActivity ) {
        if (instance == null) {
            instance = new RetryManager(  );
        }
        if(sgActivity != null){
            RetryManager.activity = sgActivity;
        }
        return instance;
    }

    /**
     * In case User pushes the 'ok' button this method resets the connection. 
     */
    final void resetConnection() {
        SocketClient.getInstance(activity).setEnabled(true);
    }

    /**
     * @param request
     * @param time
     *            current time, compared with the time the request was first seen
     */
    protected RetryStatus getRetryStatus( RunningRequest request, long time ) {
        if (request == null) {
            return RetryStatus.SG_RETRY_STATUSCODE_NOT_POSSIBLE;
        }
        if (!retryTimes.containsKey(request)) {
            Log.i(logTag, "canAutoRetry() => add request with url: " + request.getLabel() + " to map.");
            // The first time a request is seen, its time is recorded and it is retried at once;
            // the 25 second window counts from this time.
            retryTimes.put(request, time);
            return RetryStatus.SG_RETRY_STATUSCODE_DIRECTLY;
        } else {
            long currentRetryTime = ConversionUtils.timeDifference(retryTimes.get(request), time);
            Log.d(logTag, "canAutoRetry() => request with url: " + request.getLabel() + " is in map with currentRetryTime: " + currentRetryTime);
            if (request.getUpdateCount() >= 10000) {
                Log.w(logTag, "canAutoRetry() limit reached with try: " + request.getUpdateCount());
                return RetryStatus.SG_RETRY_STATUSCODE_NOT_POSSIBLE;
            }
            // Example: first seen at t=0 and failing again at t=25000 gives at least 25000, so the
            // dialog is shown and the retry is deferred until it is confirmed. Without a dialog
            // nothing would retry it later, so it is given up.
            if (currentRetryTime >= 25 * 1000) {
                Log.i(logTag, "canAutoRetry() => showdialog()");
                showErrorDialog(logTag);
                if (!isShowing) {
                    retryTimes.remove(request);
                    return RetryStatus.SG_RETRY_STATUSCODE_NOT_POSSIBLE;
                }
                return RetryStatus.SG_RETRY_STATUSCODE_LATER;
            }
            return RetryStatus.SG_RETRY_STATUSCODE_DIRECTLY;
        }
    }

    /**
     * Hands all pending requests back to the request manager and clears them.
     */
    protected void flushPendingRequests( ) {
        CoreCallback requestManager = RequestManager.getInstance(activity );
        if (requestManager != null) {
            // Iterating a synchronizedMap's keySet is not itself synchronized. The map is cleared
            // only after the handoff, and nothing is cleared when there is no request manager.
            requestManager.retryRequests(retryTimes.keySet(), 0);
            retryTimes.clear();
        }
    }

    /**
     * removes a request from the list of all concurrent requests.
     * @param request
     */
    public void removeRequest( RunningRequest request ) {
        if (request != null) {
            retryTimes.remove(request);
        }
    }

    /**
     * Shows up a dialog the first time this method is called and gives Use the opportunity to confirm he errors that have happened.
     * <br/>Upon dismiss of the button socket connection will be established again and all pending requests will be retried.
     * @param from caller description used for logging
     */
    public synchronized void showErrorDialog( String from ) {
        Log.d(logTag, "call showErrorDialog by: " + from);
        if (activity == null || activity.isFinishing()) {
            Log.w(logTag, "showAlert(), mActivity is not available");
            return;
        }
        // Only one dialog is shown at a time; the flag is cleared when the dialog's button is
        // clicked.
        if (isShowing) {
            Log.v(logTag, "showAlert(), dialog is already showing");
            return;
        }
        isShowing = true;
        activity.runOnUiThread(new DialogRunnable(this));
    }

    /**
     * Checks if the {@link RunningRequest} can be retried automatically and triggers the retry process.
     * A maximum limit of 10000 retries is guaranteed; after 25 seconds of retrying the error dialog is shown.
     * No retry is done for status codes not above 0 and for 4xx codes unless the request has a result.
     *
     * @param httpStatus
     *            given HTTP status code (may be 0)
     * @param request
     *            the request
     * @param time
     *            current time
     * @return true if the request is retried now or later
     */
    public boolean tryAutoRetry( int httpStatus, RunningRequest request, long time ) {
        if (request == null) {
            return false;
        }
        // A status of 0 or less, or a 4xx status without a result, is never retried. A 5xx status,
        // or a 4xx status when the request has a result, goes on to the time and count checks.
        if (httpStatus <= 0 || httpStatus >= 400 && httpStatus <= 499 && !request.hasResult()) {
            Log.w(logTag, "no autoRetry with request/id: " + request.getKey() + ", got httpStatusCode: " + httpStatus);
            return false;
        }
        RetryStatus retryStatus = getRetryStatus(request, time);
        switch (retryStatus) {
            case SG_RETRY_STATUSCODE_DIRECTLY:
                // The request is handed back with a 5000 value, presumably a delay before the
                // retry.
                RequestManager.getInstance(activity).retryRequest(request, 5000);
                Log.i(logTag, "autoRetry with request/id: " + request.getKey() + " is possible, current try is: \'" + request.getUpdateCount() + "\'");
                return true;
            case SG_RETRY_STATUSCODE_LATER:
                Log.i(logTag, "autoRetry with request/id: " + request.getKey() + " is possible later, current try is: \'" + request.getUpdateCount() + "\'");
                return true;
            case SG_RETRY_STATUSCODE_NOT_POSSIBLE:
                Log.w(logTag, "autoRetry with request/id: " + request.getKey() + " is not possible, current try is: \'" + request.getUpdateCount() + "\'");
                return false;
            default:
        }
        return false;
    }

    /**
     * resets the {@link RetryManager} from all pending requests. Call only in case the really want to destroy all.
     */
    public void reset( ) {
        if (retryTimes != null) {
            retryTimes.clear();
            // The dialog flag is cleared only when the map exists, which is always the case after
            // construction.
            isShowing = false;
        }
    }

    /**
     * @return true if dialog is already showing
     */
    public boolean isShowing() {
        return isShowing;
    }
}
