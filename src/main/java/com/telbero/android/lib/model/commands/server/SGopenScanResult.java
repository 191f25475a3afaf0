package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.common.HtmlPatterns;

/**
 * Object representation of the openScanResult command of the web application
 * or server side.
 */
public class SGopenScanResult extends SGServerCommand implements HtmlPatterns {

    /**
     * the scan type
     */
    private String mType;

    /**
     * the scan content
     */
    private String mContent;


    /**
     * Constructor
     *
     * @param type
     * @param content
     */
    public SGopenScanResult(String type, String content) {
        super();

        // add scan data to the object
        mType = type;
        // Both values must be set before createJSONString builds the payload.
        mContent = content;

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
        OpenScanResultParams params = new OpenScanResultParams(this, mType, mContent);

        // create the json string
        mCompleteString = new Gson().toJson(params);

    }

}
