package com.telbero.android.lib.model.commands.server;

import java.util.List;

/**
 * The device in the appStart payload. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class AppStartDevice {

    private String model;
    private AppStartScreen screen;
    private AppStartOs os;
    private String type;
    private String networkOperator;
    private String language;
    private List<AppStartCamera> cameras;
    private String advertisingId;

    /**
     * cameras is stored as given, not copied, so later changes to that list show up in the
     * payload.
     */
    AppStartDevice(SGappStart command, String model, AppStartScreen screen, AppStartOs os, String type, String networkOperator, String language, List<AppStartCamera> cameras, String advertisingId) {
        this.model = model;
        this.screen = screen;
        this.os = os;
        this.type = type;
        this.networkOperator = networkOperator;
        this.language = language;
        this.cameras = cameras;
        this.advertisingId = advertisingId;
    }
}
