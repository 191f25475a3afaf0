package com.telbero.android.lib.model.commands.server;

/**
 * The display of the device in the appStart payload; density is the scale factor (dpi / 160). Its fields are the JSON
 * keys; the outer command is not kept.
 */
class AppStartScreen {

    private int width;
    private int height;
    /**
     * A float keeps fractional scales, e.g. 240 dpi gives 1.5.
     */
    private float density;

    AppStartScreen(SGappStart command, int width, int height, float density) {
        this.width = width;
        this.height = height;
        this.density = density;
    }
}
