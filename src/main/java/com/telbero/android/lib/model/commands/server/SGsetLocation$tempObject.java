package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the setLocation command with a location fix. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class SGsetLocation$tempObject {

    private SGsetLocation$location location;

    SGsetLocation$tempObject(SGsetLocation command, SGsetLocation$location location) {
        this.location = location;
    }
}
