package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the setPushToken command. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class SGsetPushToken$tempObject {

    private String pushToken;

    SGsetPushToken$tempObject(SGsetPushToken command, String pushToken) {
        this.pushToken = pushToken;
    }
}
