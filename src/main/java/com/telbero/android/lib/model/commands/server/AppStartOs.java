package com.telbero.android.lib.model.commands.server;

/**
 * The operating system in the appStart payload. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class AppStartOs {

    private String type;
    private String version;
    /**
     * apiLevel is a String, so it is written as a JSON string, not a number.
     */
    private String apiLevel;

    AppStartOs(SGappStart command, String type, String version, String apiLevel) {
        this.type = type;
        this.version = version;
        this.apiLevel = apiLevel;
    }
}
