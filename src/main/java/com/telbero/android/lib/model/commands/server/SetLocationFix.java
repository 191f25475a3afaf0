package com.telbero.android.lib.model.commands.server;

/**
 * A location fix of the setLocation command. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class SetLocationFix {

    private double longitude;
    private double latitude;
    private float accuracy;

    /**
     * Longitude comes before latitude here, but the keys are named, so their order in the JSON
     * doesn't matter.
     */
    SetLocationFix(SGsetLocation command, double longitude, double latitude, float accuracy) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
    }
}
