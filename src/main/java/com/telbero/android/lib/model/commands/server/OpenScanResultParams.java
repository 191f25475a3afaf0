package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the openScanResult command. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class OpenScanResultParams {

    private String type;
    private String content;

    /**
     * Both values are passed through as given, with no checks.
     */
    OpenScanResultParams(SGopenScanResult command, String type, String content) {
        this.type = type;
        this.content = content;
    }
}
