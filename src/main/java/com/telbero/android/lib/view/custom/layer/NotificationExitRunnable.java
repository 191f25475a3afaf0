/*
 * Completes the exit: it sends viewDidDisappear if a web view exists, dismisses the layer (which
 * removes its view and frees the web view), then clears animatingOut.
 */
package com.telbero.android.lib.view.custom.layer;

class NotificationExitRunnable implements Runnable {
    
    final NotificationExitListener exitListener;

    NotificationExitRunnable(NotificationExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public void run() {
        if (exitListener.notificationLayer.webView != null) {
            exitListener.notificationLayer.webView.sendIntegerEvent(
                    "viewDidDisappear", new Integer[] { Integer.valueOf(1) });
        }
        exitListener.notificationLayer.dismiss();
        exitListener.notificationLayer.animatingOut = false;
    }
    
}
