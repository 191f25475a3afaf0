package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the locationServiceStatusDidChange command. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class LocationServiceStatusParams {

    /**
     * A primitive, so it is always written, false included.
     */
    private boolean enabled;

    LocationServiceStatusParams(SGlocationServiceStatusDidChange command, boolean enabled) {
        this.enabled = enabled;
    }
}
