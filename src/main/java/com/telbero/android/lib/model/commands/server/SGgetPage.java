package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.common.HtmlPatterns;

/**
 * Object representation of the getPage command of the webapplication
 * or server side.
 */
public class SGgetPage extends SGServerCommand implements HtmlPatterns {
    /**
     * Path to followup page, which should be displayed
     */
    private String mSrc;

    /**
     * Constructor
     *
     * @param src
     */
    public SGgetPage(String src) {
        super();

        // Must be set before createJSONString, which the constructor calls straight after.
        mSrc = src;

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

        // A null src is passed on to Gson as it is.
        GetPageParams params = new GetPageParams(this, mSrc);

        // create the json string
        mCompleteString = new Gson().toJson(params);

    }


}
