/*
 * Command that requires cmds and delay parameters. After SGCommand's parsing it builds an
 * SGCommands list from the JSON object under p, and getCommandList returns it. getDelay turns the
 * delay parameter into a float and falls back to zero. The visitor receives the command through
 * accept together with the web view.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class SGperformCommandsAfterDelay_1_1 extends SGCommand {

    /**
     * The list of commands
     */
    private SGCommands commandList;

    /**
     * Override the IVisitor visit Method
     * @param visitor A Visitor
     * @param webView The WebView
     */
    @Override
    public void accept(IVisitor visitor, SGWebView webView) {
        if(visitor != null)
            visitor.visit(webView, this);
    }

    @Override
    public void addRequiredFields() {
        // Both cmds and delay are listed as required. getDelay still returns 0 when the delay
        // value cannot be parsed.
        addRequiredSet(mRequiredParameters, "cmds", "delay");
    }

    public SGperformCommandsAfterDelay_1_1(){
        super();
    }

    public SGperformCommandsAfterDelay_1_1(Parcel in){
        super(in);
    }

    public SGperformCommandsAfterDelay_1_1(JSONObject json) {
        super();
        // parseJson here dispatches to this class's override, so commandList is filled during
        // construction from JSON.
        parseJson(json);
    }

    // ------------------------------------------------------------------------
    //        Parsing
    // ------------------------------------------------------------------------

    /**
     * Parsing JSON
     * @param json The Command
     */
    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        try {
            // A missing or non-object p raises JSONException, caught below, which leaves
            // commandList unchanged: null on a fresh instance.
            commandList = new SGCommands(json.getJSONObject("p"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------------
    //        Getter & Setter
    // ------------------------------------------------------------------------

    /**
     * Get the Command List
     * @return
     */
    public SGCommands getCommandList(){
        return commandList;
    }

    /**
     * Get the Delay as a Float
     * @return
     */
    public float getDelay() {
        try {
            // Float.parseFloat throws for a null or non-numeric string, and the catch also covers
            // any exception from getValueForParameter. For example, "1.5" gives 1.5f, while "abc"
            // or a null value yields 0.0f.
            return Float.parseFloat(getValueForParameter("delay"));
        } catch (Exception e) {
            return 0.0f;
        }
    }
}
