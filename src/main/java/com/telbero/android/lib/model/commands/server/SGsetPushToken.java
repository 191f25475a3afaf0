package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.common.HtmlPatterns;

/**
 * Object representation of the setPushToken command of the web application
 * or server side.
 */
public class SGsetPushToken extends SGServerCommand implements HtmlPatterns {
    // the push token
    private String pushToken;

    /**
     * Constructor
     *
     * @param pushToken
     */
    public SGsetPushToken(String pushToken) {
        super();

        // Must be set before createJSONString, which the constructor calls straight after.
        this.pushToken = pushToken;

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
        SetPushTokenParams params = new SetPushTokenParams(this, pushToken);
        mCompleteString = new Gson().toJson(params);
    }

}
