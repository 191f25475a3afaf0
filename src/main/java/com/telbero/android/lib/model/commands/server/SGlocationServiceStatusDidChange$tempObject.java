package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the locationServiceStatusDidChange command. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class SGlocationServiceStatusDidChange$tempObject {

    private boolean enabled;

    SGlocationServiceStatusDidChange$tempObject(SGlocationServiceStatusDidChange command, boolean enabled) {
        this.enabled = enabled;
    }
}
