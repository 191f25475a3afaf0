/*
 * Holds one outgoing JSON payload and stamps a serial into it the first time it is serialized.
 * Later calls keep that serial, so a resent message carries its original number. markStart and
 * getElapsedMillis time the message for Backoff.
 */
package com.telbero.android.lib.core.socket;

import com.telbero.android.lib.core.resource.Backoff;
import com.telbero.android.lib.common.HtmlPatterns;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMessage implements HtmlPatterns, Backoff {
    private long startTime;
    private String requestId;
    private int serial = -1;
    public JSONObject payload;

    public RequestMessage(String requestId, JSONObject payloadJson) {
        this.requestId = requestId;
        payload = payloadJson;
    }

    @Override
    public void cancel() {

    }

    @Override
    public long getElapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Writes "serial" into payload itself; e.g. a first call with 5 stamps 5, and a later call
     * with 7 still returns serial 5.
     */
    public String toJsonWithSerial(int serialNumber) {
        if (serial == -1) {
            serial = serialNumber;
            try {
                payload.put("serial", serial);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return payload.toString();

    }

    @Override
    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public int getSerial() {
        return serial;
    }
}
