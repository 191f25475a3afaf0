package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.common.HtmlPatterns;

/**
 * Object representation of the openPushNotification command of the web application
 * or server side.
 */
public class SGopenPushNotification extends SGServerCommand implements HtmlPatterns {
    // main data
    private String notificationId;


    /**
     * Constructor
     *
     * @param id
     */
    public SGopenPushNotification(String id) {
        super();

        // Must be set before createJSONString, which the constructor calls straight after.
        notificationId = id;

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

        OpenPushNotificationParams params = new OpenPushNotificationParams(this, notificationId);
        // create the json string
        mCompleteString = new Gson().toJson(params);

    }

}
