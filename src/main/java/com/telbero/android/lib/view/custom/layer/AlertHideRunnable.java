/*
 * Finishes an alert's hide by dismissing the layer and then clearing animatingOut, so a later
 * provokeDismiss plays the animation again instead of dismissing at once.
 */
package com.telbero.android.lib.view.custom.layer;

class AlertHideRunnable implements Runnable {
    
    final AlertHideListener hideListener;

    AlertHideRunnable(AlertHideListener hideListener) {
        this.hideListener = hideListener;
    }

    @Override
    public void run() {
        hideListener.alertLayer.dismiss();
        hideListener.alertLayer.animatingOut = false;
    }
    
}
