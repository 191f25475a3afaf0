package com.telbero.android.lib.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Acts as subcomponent of the resource monitor controller
 */
class ResourceMonitorReceiver extends BroadcastReceiver {

    final ResourceMonitorController owner;

    ResourceMonitorReceiver(final ResourceMonitorController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Types 2 to 4 (finished, error, cancel) remove the message from every buffer; type 1, like
        // any other type, adds it where it is missing and keeps it where it is already pending.
        final String message = intent.getStringExtra("message");

        boolean delete = false;
        final int type = intent.getIntExtra("type", 0);
        switch (type) {
        case 1:
            Log.v(owner.tag, "added notification for view : " + message);
            delete = false;
            break;
        case 2:
            Log.i(owner.tag, "onPageFinished notification for view : " + message);
            delete = true;
            break;
        case 3:
            Log.w(owner.tag, "error notification for view : " + message);
            delete = true;
            break;
        case 4:
            Log.w(owner.tag, "cancel notification for view : " + message);
            delete = true;
            break;
        default:
            delete = false;
            break;
        }

        // The size is read again after each flush, because performBufferedCommands can shrink
        // listBuffers.
        int buffers = owner.listBuffers.size();

        if (ResourceMonitorController.registered) {
            for (int i = 0; i < buffers; i++) {
                owner.pendingMessages = owner.listBuffers.get(i);
                // commandQueue is indexed together with listBuffers, so both lists must stay the
                // same length.
                owner.currentCommand = owner.commandQueue.get(i);

                // not delete and for new resources => add at the end
                if (!delete && !owner.pendingMessages.contains(message)) {
                    owner.pendingMessages.add(message);
                } else if (delete && owner.pendingMessages.contains(message)) { // delete
                                                                      // resource

                    owner.pendingMessages.remove(message);
                }

                if (owner.getPendingCount() == 0 && owner.currentCommand != null) {
                    Log.i(owner.tag, "list is null perfom");
                    owner.performBufferedCommands();
                    buffers = owner.listBuffers.size();

                    // visit the current index once again, the buffer list has changed
                    i--;

                }
            }
            if (owner.listBuffers.size() == 0) {
                owner.unregisterReceiver();
            }
        }
        // pendingMessages holds the last buffer visited, or an older one when the monitor is not
        // registered.
        Log.v(owner.tag, "ResourceMonitorList -> " + owner.pendingMessages.toString());
    }
}
