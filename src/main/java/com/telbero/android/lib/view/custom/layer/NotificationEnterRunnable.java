/*
 * Runs after the enter animation: it sends the web view a viewDidAppear integer event carrying 1,
 * then clears animatingIn so the layer can be shown again.
 */
package com.telbero.android.lib.view.custom.layer;

class NotificationEnterRunnable implements Runnable {
    
    final NotificationEnterListener enterListener;

    NotificationEnterRunnable(NotificationEnterListener enterListener) {
        this.enterListener = enterListener;
    }

    @Override
    public void run() {
        enterListener.notificationLayer.webView.sendIntegerEvent(
                "viewDidAppear", new Integer[] { Integer.valueOf(1) });
        enterListener.notificationLayer.animatingIn = false;
    }
    
}
