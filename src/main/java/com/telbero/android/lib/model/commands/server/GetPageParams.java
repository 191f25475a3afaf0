package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the getPage command; the pageId comes back in the setPage. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class GetPageParams {

    private String pageId;

    /**
     * command is not stored; pageId is the only field written.
     */
    GetPageParams(SGgetPage command, String pageId) {
        this.pageId = pageId;
    }
}
