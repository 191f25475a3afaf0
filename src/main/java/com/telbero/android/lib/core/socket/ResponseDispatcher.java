/*
 * Posted to the UI thread by SocketClient.handleResponse to pass one parsed response to
 * RequestManager.onJsonLoaded, with an empty string and 0 as the other arguments.
 */
package com.telbero.android.lib.core.socket;

import com.telbero.android.lib.core.RequestManager;

import org.json.JSONObject;

class ResponseDispatcher implements Runnable {

    final SocketClient client;
    final JSONObject response;

    ResponseDispatcher(SocketClient client, JSONObject response) {
        this.client = client;
        this.response = response;
    }

    @Override
    public void run() {
        RequestManager.getInstance(SocketClient.activity).onJsonLoaded("", response, 0L);
    }
}
