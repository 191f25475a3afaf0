/*
 * Posted to the UI thread to create and start the client's 20-second countdown with one-second
 * ticks, so the timer's callbacks run there.
 */
package com.telbero.android.lib.core.socket;

class ReconnectStarter implements Runnable {

    final SocketClient client;

    ReconnectStarter(SocketClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.dialogTimer = new ReconnectCountdown(this, 20000L, 1000);
        client.dialogTimer.start();
    }
}
