/*
 * Handles the error dialog's confirm button by handing pending requests back for retry and
 * re-enabling the socket connection.
 */
package com.telbero.android.lib.core;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

    final DialogRunnable dialogRunnable;

    DialogClickListener(DialogRunnable runnable) {
        this.dialogRunnable = runnable;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // Cleared first so a later failure can show the dialog again.
        dialogRunnable.manager.isShowing = false;
        dialogRunnable.manager.flushPendingRequests();
        dialogRunnable.manager.resetConnection();
    }

}
