package com.telbero.android.lib.model.commands.server;

import android.os.Parcel;

import com.telbero.android.lib.model.commands.SGCommand;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base object representation of a command, sent from the application using the library to the web service.
 *
 */
public class SGServerCommand extends SGCommand {

    protected String mCompleteString;

    /**
     * Constructor
     */
    public SGServerCommand() {
        super();
    }

    /**
     * Constructor that creates instance of this vo from the passed parcelable (possibly preserved
     * in application lifecyle).
     *
     * @param parcel from callback
     */
    public SGServerCommand(Parcel parcel) {
        super(parcel);
    }

    /**
     * Constructor
     *
     * @param commandJsonObj
     */
    public SGServerCommand(JSONObject commandJsonObj) {
        super();
        parseJson(commandJsonObj);
    }

    /**
     * Constructor
     *
     * @param commandJsonObjString
     */
    public SGServerCommand(String commandJsonObjString) {
        super();
        try {
            parseJson(new JSONObject(commandJsonObjString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @see SGCommand#addRequiredFields()
     */
    @Override
    public void addRequiredFields() {

    }

    /**
     * @see SGCommand#parseJson(JSONObject)
     */
    @Override
    public void parseJson(JSONObject jsonCmdObj) {
        super.parseJson(jsonCmdObj);
    }

    public String getJsonParamsString() {
        // Stays null until a subclass createJSONString fills it in; the base createJSONString does
        // nothing.
        return mCompleteString;
    }

    public void createJSONString() {

    }

    public JSONObject toJsonObject() {

        JSONObject jsonCmdObj = new JSONObject();

        try {

            jsonCmdObj.put("c", getCallName());

            if (getParamsMap() != null) {
                HashMap<String, String> map = getParamsMap();
                // Has the same c/p layout as SGCommandsJson.addSGCommand; an invalid or missing
                // JSON string leaves "p" unset and is only printed as a stack trace.
                jsonCmdObj.put("p", new JSONObject(map.get("sgcommand_json_string")));
            } else {
                jsonCmdObj.put("p", null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonCmdObj;
    }

    public void addJsonParamString(String jsonString) {
        if (jsonString != null) {
            // Null is ignored, so any earlier value is kept.
            addParameter("sgcommand_json_string", jsonString);
        }
    }

}
