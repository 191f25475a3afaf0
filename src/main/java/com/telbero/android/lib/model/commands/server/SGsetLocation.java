package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.common.HtmlPatterns;

/**
 * Object representation of the setLocation command of the web application
 * or server side.
 */
public class SGsetLocation extends SGServerCommand implements HtmlPatterns {

    /**
     * need to know if we have a valid location object
     */
    boolean isValidLocationInstance = false;

    /**
     * location data
     */
    double longtitude;
    double latitude;
    float accuracy;

    /**
     * Constructor
     *
     * @param isValid
     * @param longtitude
     * @param latitude
     * @param accuracy
     */
    public SGsetLocation(boolean isValid, double longtitude, double latitude, float accuracy) {
        super();

        this.longtitude = longtitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
        // Must be set before createJSONString, which decides between the two payload shapes based
        // on it.
        this.isValidLocationInstance = isValid;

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

        // An invalid location sends an empty payload object rather than coordinates.
        if (isValidLocationInstance) {
            SetLocationFix location = new SetLocationFix(this, longtitude, latitude, accuracy);

            SetLocationParams params = new SetLocationParams(this, location);

            mCompleteString = new Gson().toJson(params);

        } else {
            SetLocationEmptyParams empty = new SetLocationEmptyParams(this);
            mCompleteString = new Gson().toJson(empty);
        }


    }

}
