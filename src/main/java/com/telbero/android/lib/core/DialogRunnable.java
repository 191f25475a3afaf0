/*
 * Shows the retry error dialog, which RetryManager posts to the UI thread; its texts come from the
 * static activity, and its button reports back through DialogClickListener.
 */
package com.telbero.android.lib.core;

import android.app.AlertDialog;

import com.telbero.android.lib.StringRes;

class DialogRunnable implements Runnable {

    final RetryManager manager;

    DialogRunnable(RetryManager manager) {
        this.manager = manager;
    }

    @Override
    public void run( ) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RetryManager.activity);
        dialogBuilder.setMessage(RetryManager.activity.getStoredValue("error_content")).setTitle(RetryManager.activity.getStoredValue("error_general"));
        // Not cancelable, so a back press or outside tap cannot close it without resetting the
        // manager.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(RetryManager.activity.getString(StringRes.confirm_ok), new DialogClickListener(this));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
   
}
