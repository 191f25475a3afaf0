/*
 * Models an alert command from JSON: parseParams, overriding the superclass hook, routes a buttons
 * array, a cancelButton object and an sgcmdOnTimout object into their own fields and keeps other
 * values as strings. Getters expose title, message and timeout with presence checks, and
 * printCommandInfo logs them.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;
import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.SGButton;
import com.telbero.android.lib.model.SGCancelButton;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGshowAlert_1_0 extends SGCommand implements HtmlPatterns {
    /**
     * Starts empty; parseButtons appends to it and nothing in this class replaces it.
     */
    private LinkedList<SGButton> mButtonList = new LinkedList<>();
    /**
     * Null until a cancelButton object is parsed; hasCancelButton tests exactly that.
     */
    private SGButton mCancelButton;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Commands from the sgcmdOnTimout key; null when that key is absent or not an object.
     */
    private SGCommands mTimeOutCmds;

    public SGshowAlert_1_0() {
    }

    public SGshowAlert_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGshowAlert_1_0(JSONObject object) {
        this.parseJson(object);
    }

    public void accept(IVisitor visitor, SGWebView view) {
        if(visitor != null) {
            visitor.visit(view, this);
        }

    }

    public void addRequiredFields() {
    }

    public int getButtonCount() {
        return this.mButtonList != null?this.mButtonList.size():0;
    }

    public LinkedList<SGButton> getButtonList() {
        return this.mButtonList;
    }

    public SGButton getCancelButton() {
        return this.mCancelButton;
    }

    public String getMessage() {
        return this.getValueForParameter("message");
    }

    /**
     * Unparsable timeout text makes Integer.parseInt throw a NumberFormatException, caught here to
     * give -1; "5" gives 5 but "0" gives 0, so hasTimeOut is the test for a usable value.
     */
    public int getTimeOut() {
        int timeOut;
        try {
            timeOut = Integer.parseInt(this.getValueForParameter("timeout"));
        } catch (RuntimeException e) {
            timeOut = -1;
        }

        return timeOut;
    }

    public SGCommands getTimeOutCmdList() {
        return this.mTimeOutCmds;
    }

    public String getTitle() {
        return this.getValueForParameter("title");
    }

    public boolean hasButtons() {
        return this.mButtonList != null && this.mButtonList.size() > 0;
    }

    public boolean hasCancelButton() {
        return this.mCancelButton != null;
    }

    /**
     * Whitespace-only text counts as no message, as in hasTitle.
     */
    public boolean hasMessage() {
        String message = this.getMessage();
        return message != null && !message.trim().equals("");
    }

    /**
     * True only for a parsed value above zero: "5" gives true, "0" or "-3" false, and text that
     * fails to parse also false.
     */
    public boolean hasTimeOut() {
        try {
            if(Integer.parseInt(this.getValueForParameter("timeout")) > 0) {
                return true;
            }
        } catch (RuntimeException e) {
            return false;
        }

        return false;
    }

    public boolean hasTimeOutCmdList() {
        return this.mTimeOutCmds != null;
    }

    public boolean hasTitle() {
        String title = this.getTitle();
        return title != null && !title.trim().equals("");
    }

    /**
     * Each element becomes an SGButton separately, so one bad element is logged and skipped while
     * the rest are still added; repeated calls append rather than replace.
     */
    public void parseButtons(JSONArray array) {
        Log.v(this.TAG, "parseButtons");

        for(int i = 0; i < array.length(); ++i) {
            try {
                SGButton button = new SGButton(array.getJSONObject(i));
                if(button != null) {
                    this.mButtonList.add(button);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void parseCancelButton(JSONObject object) {
        Log.v(this.TAG, "parseCancelButton");
        this.mCancelButton = new SGCancelButton(object);
    }

    public void parseJson(JSONObject object) {
        super.parseJson(object);
    }

    /**
     * Runs the superclass parse, then walks every key: the three structured keys go to their
     * parsers only when the value has the expected JSON type; any other non-null value, including
     * a structured key of the wrong type, is stored in mParams as text.
     */
    public void parseParams(JSONObject object) {
        super.parseParams(object);

        try {
            Iterator<String> keys = object.keys();

            while(keys.hasNext()) {
                String key = keys.next();
                // The key is matched literally as sgcmdOnTimout, so a payload must use exactly
                // that spelling.
                if(key.equals("sgcmdOnTimout") && object.get(key) instanceof JSONObject) {
                    this.parseTimeOutCmdList(object.getJSONObject("sgcmdOnTimout"));
                } else if(key.equals("cancelButton") && object.get(key) instanceof JSONObject) {
                    this.parseCancelButton(object.getJSONObject("cancelButton"));
                } else if(key.equals("buttons") && object.get(key) instanceof JSONArray) {
                    this.parseButtons(object.getJSONArray("buttons"));
                } else if(!object.isNull(key)) {
                    this.mParams.put(key, object.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void parseTimeOutCmdList(JSONObject object) {
        Log.v(this.TAG, "parseTimeOutCmdList");
        this.mTimeOutCmds = new SGCommands(object);
    }

    public void printCommandInfo() {
        Log.v("SGAlertDialog", "getTitle: " + this.getTitle());
        Log.v("SGAlertDialog", "getMessage: " + this.getMessage());
        Log.v("SGAlertDialog", "getTimeOut: " + this.getTimeOut());
        Log.v("SGAlertDialog", "hasCancelButton: " + this.hasCancelButton());
        Log.v("SGAlertDialog", "hasButtons/getButtonCount: " + this.hasButtons() + "/" + this.getButtonCount());
        Log.v("SGAlertDialog", "hasTimeOut: " + this.hasTimeOut());
        Log.v("SGAlertDialog", "hasTimeOutCmd: " + this.hasTimeOutCmdList());
    }

    public String toString() {
        return super.toString();
    }
}
