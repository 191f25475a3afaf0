package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the openPushNotification command. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class OpenPushNotificationParams {

    private String notificationId;

    /**
     * command is not stored; notificationId is the only field written.
     */
    OpenPushNotificationParams(SGopenPushNotification command, String notificationId) {
        this.notificationId = notificationId;
    }
}
