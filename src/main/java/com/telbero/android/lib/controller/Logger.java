/*
 * Writes error messages to the Android log and, when a server endpoint is set, also posts them
 * with app and device metadata through HttpUtils. log always writes with Log.wtf, then sends only
 * if the given level is at least logLevel. The static helpers logError and logErrorWithData reuse
 * the stored static activity. That activity is replaced on each getInstance call and must be set
 * before the first construction, because the constructor fetches SecureHttpClient and DeviceInfo
 * with it.
 */
package com.telbero.android.lib.controller;

import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.d.SecureHttpClient;
import com.telbero.android.lib.controller.e.HttpUtils;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.HashMap;
import java.util.Map;

public class Logger implements HtmlPatterns {

    private static Logger instance;
    private static SGActivityAbstract activity;

    private String tag = getClass().getSimpleName();

    private SecureHttpClient serverClient;
    private DeviceInfo deviceInfo;

    private String endpoint;
    private int logLevel;

    private Logger() {
        // The default threshold is Log.ERROR, so only error and assert levels are sent until
        // setLogLevel changes it.
        this(Log.ERROR);
    }

    private Logger(int logLevel) {
        this.serverClient = SecureHttpClient.getInstance(activity);
        this.deviceInfo = DeviceInfo.getInstance(activity);
        this.logLevel = logLevel;

        Log.d(tag, "SGLogger initialized");
    }

    public static synchronized Logger getInstance(SGActivityAbstract activity) {

        Logger.activity = activity;

        if (instance == null) {
            instance = new Logger();
        }

        return instance;
    }

    public static void logError(String tag, String message) {
        // Passes the activity stored by an earlier getInstance call, so such a call must have
        // happened first.
        Logger logger = Logger.getInstance(activity);
        logger.log(Log.ERROR, tag, message, null, null);
    }

    public static void logErrorWithData(String tag, String message, String data){

        Logger logger = Logger.getInstance(activity);
        // Same as logError, with data appended to the log line and sent as its own field.
        logger.log(Log.ERROR, tag, message, null, data);
    }

    public void setLogLevel(int logLevel) {
        // A lower threshold sends more: Log.WARN sends warn, error and assert levels.
        this.logLevel = logLevel;
    }

    /**
     * The tag parameter shadows the field, so entries carry the caller's tag, not the Logger's.
     */
    protected void log(int level, String tag, String message, Throwable tr, String data) {

        // A null message is neither logged nor sent.
        if (message != null) {
            String logMessage = message;

            if (data != null) {
                // Example: "timeout" with data "id=7" logs "timeout, id=7"; the server gets
                // message and data in separate fields.
                logMessage += ", " + data;
            }

            if (tr != null) {
                // Logged at wtf level whatever the level argument is.
                Log.wtf(tag, logMessage, tr);
            } else {
                Log.wtf(tag, logMessage);
            }

            // Example with logLevel ERROR (6): a call at level 6 is sent and one at Log.WARN (5)
            // is not.
            if (this.hasEndpoint() && this.logLevel <= level) {
                sendErrorToServer(message, data);
            }
        }
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public boolean hasEndpoint() {
        return this.endpoint != null && this.endpoint.trim().length() > 0;
    }

    public void sendErrorToServer(String errorDescription, String data) {

        if (errorDescription != null) {

            if (hasEndpoint()) {

                Map<String, String> postData = new HashMap<String, String>();
                postData.put("errorDescription", errorDescription);

                // The "data" key is left out when there is no data.
                if (data != null) {
                    postData.put("data", data);
                }

                // apiPath app-identifier app-version codebase library-version interface-type
                // timestamp
                postData.put("apiPath", SGActivityAbstract.getApiUrl());
                postData.put("appIdentifier", SGActivityAbstract.getAppIdentifier());
                postData.put("appVersion", SGActivityAbstract.getAppVersionName(activity));
                postData.put("codebase", SGActivityAbstract.getCodeBase());
                postData.put("libVersion", SGActivityAbstract.getLibVersion());
                postData.put("interfaceType", SGActivityAbstract.getDeviceType());
                postData.put("timestamp", SGActivityAbstract.getTimestamp());

                // platform os-version device-id device-name device-manufacturer
                postData.put("platform", "android");
                postData.put("osVersion", deviceInfo.getOsVersion());
                postData.put("deviceId", deviceInfo.getDeviceId());
                postData.put("deviceName", deviceInfo.getDeviceName());
                postData.put("deviceManufacturer", deviceInfo.getManufacturer());

                // Sent with an empty final argument; everything travels in the query string.
                HttpUtils.sendPostRequest(this.serverClient, this.endpoint, HttpUtils.buildQueryString(postData), "");

            } else {
                Log.v(tag, "sendExceptionToServer(), no server endpoint is defined.");
            }

        } else {
            Log.v(tag, "sendExceptionToServer(), no 'message' is given.");
        }
    }
}
