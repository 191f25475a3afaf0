package com.telbero.android.lib.model.commands.server;

import java.util.List;

/**
 * The device in the appStart payload. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class SGappStart$device {

    private String model;
    private SGappStart$screen screen;
    private SGappStart$os os;
    private String type;
    private String networkOperator;
    private String language;
    private List<SGappStart$camera> cameras;
    private String advertisingId;

    SGappStart$device(SGappStart command, String model, SGappStart$screen screen, SGappStart$os os, String type, String networkOperator, String language, List<SGappStart$camera> cameras, String advertisingId) {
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
