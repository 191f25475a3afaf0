package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the setLocation command without a location fix. Gson writes it as {}.
 */
class SetLocationEmptyParams {

    /**
     * With no fields, params carries no location key at all.
     */
    SetLocationEmptyParams(SGsetLocation command) {
    }
}
