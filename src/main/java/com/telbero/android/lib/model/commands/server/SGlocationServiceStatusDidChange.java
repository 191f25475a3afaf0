package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.common.HtmlPatterns;

/**
 * Object representation of the locationServiceStatusDidChange command of the web application
 * or server side.
 */
public class SGlocationServiceStatusDidChange extends SGServerCommand implements HtmlPatterns {

    /**
     * payload object
     */
    private LocationServiceStatusParams params;


    /**
     * Constructor
     *
     * @param enabled
     */
    public SGlocationServiceStatusDidChange(boolean enabled) {
        super();

        // The payload object is built once in the constructor, so createJSONString only serializes
        // it.
        params = new LocationServiceStatusParams(this, enabled);

        // create the json string
        createJSONString();

        // add the json string to the object
        addParameter("sgcommand_json_string", this.getJsonParamsString());
    }

    /**
     * Method creates the request string for this object.
     */
    @Override
    public void createJSONString() {
        // create the json string
        mCompleteString = new Gson().toJson(params);

    }

}
