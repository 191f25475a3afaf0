package com.telbero.android.lib.model.commands.server;

/**
 * One camera of the device in the appStart payload. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class AppStartCamera {

    private boolean light;
    private int resolutionX;
    private int resolutionY;
    private String type;
    private boolean video;

    /**
     * command is not stored, so only the five fields below become JSON keys.
     */
    AppStartCamera(SGappStart command, boolean light, int resolutionX, int resolutionY, String type, boolean video) {
        this.light = light;
        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
        this.type = type;
        this.video = video;
    }
}
