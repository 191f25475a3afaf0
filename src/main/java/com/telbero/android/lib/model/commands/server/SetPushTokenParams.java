package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the setPushToken command. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class SetPushTokenParams {

    private String pushToken;

    /**
     * command is not stored; pushToken is the only field written.
     */
    SetPushTokenParams(SGsetPushToken command, String pushToken) {
        this.pushToken = pushToken;
    }
}
