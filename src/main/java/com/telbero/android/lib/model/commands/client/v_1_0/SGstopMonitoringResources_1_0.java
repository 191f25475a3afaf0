/*
 * Command that requires an onCompletion parameter. After SGCommand's parsing it also builds an
 * SGCommands list from the JSON object under key p, keeps it in mCommandList and returns it from
 * getCommandList. Construction from JSON runs parseJson after super(), and
 * SGstopMonitoringResources_1_1 reuses this parsing through its super call.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class SGstopMonitoringResources_1_0 extends SGCommand {

    /**
     * All commands after the stop
     */
    private SGCommands mCommandList;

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
        // onCompletion is required here, and the _1_1 subclass inherits it by calling super.
        addRequiredSet(mRequiredParameters, "onCompletion");
    }

    public SGstopMonitoringResources_1_0(){
        super();
    }

    public SGstopMonitoringResources_1_0(Parcel in){
        super(in);
    }

    public SGstopMonitoringResources_1_0(JSONObject json) {
        super();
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
            // If p is missing or is not a JSON object, getJSONObject throws JSONException, which
            // is caught below. mCommandList then keeps its prior value, null on a new instance,
            // and getCommandList returns that.
            mCommandList = new SGCommands(json.getJSONObject("p"));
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
        return mCommandList;
    }

}
