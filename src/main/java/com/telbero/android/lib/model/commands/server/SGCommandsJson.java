package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.DeviceInfo;
import com.telbero.android.lib.core.resource.ActionListener;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a JSON-Object for transmit commands from a list of several {@link SGServerCommand}s,
 * which can be add with {@link #addSGCommand(SGServerCommand)}.
 */
public class SGCommandsJson extends JSONObject implements HtmlPatterns {

    private SGActivityAbstract activity;

    /**
     * The same array instance is stored under "cmds" in the constructor, so commands added to it
     * later show up in the serialized object.
     */
    private JSONArray mCmdListArr = new JSONArray();

    private String url;
    private String identifier;
    private ActionListener onRequestFinishedListener;

    /**
     * The default constructor for this class.
     * <p>
     * <li> call {@link #setRequestVariables()}
     * <li> call {@link #setVersion(String)}
     * <li> add the {@link #mCmdListArr}
     * <br>
     * with the current library version obtained by
     * {@link SGActivityAbstract#getLibVersion()}
     *
     * @param activity
     */
    public SGCommandsJson(SGActivityAbstract activity) {
        this(SGActivityAbstract.getLibVersion(), DeviceInfo.getInstance(activity)
                .getDeviceId(), activity);
    }

    /**
     * The basic constructor for this class.
     * <p>
     * <li> call {@link #setRequestVariables()}
     * <li> call {@link #setVersion(String)}
     * <li> add the {@link #mCmdListArr}
     * <br>
     * with the passed library version string like <ul>
     * <li>major.minor.micro (1.0.1)
     * <li>major.minor (1.0)
     * <li>major (1)
     * </ul>
     *
     * @param libraryVersion
     * @param deviceId
     * @param context
     */
    public SGCommandsJson(String libraryVersion, String deviceId, SGActivityAbstract context) {
        super();

        try {
            this.activity = context;

            // If an earlier put throws, the steps after it are skipped, and the object can be left
            // without "ver" or "cmds".
            setRequestVariables();
            setVersion(libraryVersion);

            // array of the commands / commandList
            put("cmds", mCmdListArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method adds the call name and the json parameters of the passed command
     * to the command list.
     *
     * @param cmd
     */
    public void addSGCommand(SGServerCommand cmd) {
        try {
            if (cmd != null) {
                JSONObject jsonCmdObj = new JSONObject();

                // Each entry has the form {"c": call name, "p": params}, where "p" comes from the
                // command's own JSON string parameter.
                jsonCmdObj.put("c", cmd.getCallName());

                if (cmd.getParamsMap() != null) {
                    HashMap<String, String> map = cmd.getParamsMap();
                    // If that string is missing or is not valid JSON, a JSONException is thrown
                    // and the command is not added.
                    jsonCmdObj.put("p",
                            new JSONObject(map.get("sgcommand_json_string")));
                } else {
                    // JSONObject.put with a null value removes the key, so "p" is left out of the
                    // entry rather than written as null.
                    jsonCmdObj.put("p", null);
                }
                mCmdListArr.put(jsonCmdObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method adds the passed JSONObject to the jsonComandArray instance.
     *
     * @param cmd
     */
    public void addSGCommand(JSONObject cmd) {
        if (cmd != null) {
            // Raw objects are appended as they are, with no check that they use the c/p layout.
            mCmdListArr.put(cmd);
        }
    }

    /**
     * <p>
     * Basic method to set request dependent variables / informations. The
     * stored variables of the activity are included as "vars".
     */
    public void setRequestVariables() {
        try {
            // The stored map is sent through Gson and then parsed back into a JSONObject, so the
            // "vars" value is a nested object and not a string.
            put("vars", new JSONObject(new Gson().toJson(activity.getStoredMap("null"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the number of commands, which are included to this
     *         {@link SGCommandsJson} object.
     * @see {@link JSONArray#length()}
     */
    public int getCommandListLength() {
        return mCmdListArr.length();
    }

    /**
     * Only a simple method to check, if the commandlist length is zero.
     *
     * @return <code>true</code> if the command list length is zero, otherwise
     *         <code>false</code>.
     * @see #getCommandListLength()
     */
    public boolean isEmpty() {
        return getCommandListLength() == 0;
    }

    /**
     * Set the version string.
     *
     * @param libraryVersion
     */
    public void setVersion(String libraryVersion) {
        if (libraryVersion != null) {
            try {
                // A null version is skipped, so "ver" is left out of the object.
                put("ver", libraryVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set the identifier for the request.
     *
     * @param identifier
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * @return the identifier which is set to {@link #identifier}.
     */
    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * Set the listener of this request to {@link #onRequestFinishedListener}.
     *
     * @param actionListener
     */
    public void setOnRequestFinishedListener(ActionListener actionListener) {
        onRequestFinishedListener = actionListener;
    }

    /**
     * @return the {@link #onRequestFinishedListener}.
     */
    public ActionListener getOnRequestFinishedListener() {
        return onRequestFinishedListener;
    }

    /**
     * Sets the destination url of this object.
     *
     * @param destPath
     */
    public void setUrl(String destPath) {
        url = destPath;
    }

    /**
     * @return the url which is set to this {@link #url}.
     */
    public String getUrl() {
        return this.url;
    }
}
