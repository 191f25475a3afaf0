package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the getPage command; the pageId comes back in the setPage. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class SGgetPage$src {

    private String pageId;

    SGgetPage$src(SGgetPage command, String pageId) {
        this.pageId = pageId;
    }
}
