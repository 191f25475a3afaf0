package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the dataRequest command; serial and pageId come back in the dataResponse. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class DataRequestParams {

    /**
     * serial and pageId are sent unchanged so the dataResponse can be matched to this request.
     */
    private String serial;
    private String pageId;
    private String body;
    private String bodyContentType;

    DataRequestParams(SGdataRequest command, String serial, String pageId, String body, String bodyContentType) {
        this.serial = serial;
        this.pageId = pageId;
        this.body = body;
        this.bodyContentType = bodyContentType;
    }
}
