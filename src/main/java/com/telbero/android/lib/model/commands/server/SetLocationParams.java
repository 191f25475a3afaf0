package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the setLocation command with a location fix. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class SetLocationParams {

    private SetLocationFix location;

    /**
     * location is written as a nested object, unlike SetLocationEmptyParams.
     */
    SetLocationParams(SGsetLocation command, SetLocationFix location) {
        this.location = location;
    }
}
