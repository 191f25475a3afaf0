package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the appStart command. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class AppStartParams {

    private String apiKey;
    private String appIdentifier;
    private String appVersion;
    private String codeBase;
    private AppStartDevice device;
    private String autologinKey;

    /**
     * device is written as a nested object under its own key, holding screen, os and cameras in
     * turn.
     */
    AppStartParams(SGappStart command, String apiKey, String appIdentifier, String appVersion, String codeBase, AppStartDevice device, String autologinKey) {
        this.apiKey = apiKey;
        this.appIdentifier = appIdentifier;
        this.appVersion = appVersion;
        this.codeBase = codeBase;
        this.device = device;
        this.autologinKey = autologinKey;
    }
}
