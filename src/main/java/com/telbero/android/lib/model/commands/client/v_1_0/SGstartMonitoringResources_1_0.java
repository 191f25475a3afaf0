/*
 * Parameterless command handed to an IVisitor. It parses nothing itself: each constructor and
 * parseJson defers to SGCommand, and accept forwards the command and the web view unless the
 * visitor is null.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGstartMonitoringResources_1_0 extends SGCommand {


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

    /**
     * No names are added to mRequiredParameters, so this command declares no mandatory parameters.
     */
    @Override
    public void addRequiredFields() {

    }

    public SGstartMonitoringResources_1_0(){
        super();
    }

    public SGstartMonitoringResources_1_0(Parcel in){
        super(in);
    }

    public SGstartMonitoringResources_1_0(JSONObject json) {
        // super() runs first, and the parseJson call below then dispatches to this class's
        // override.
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
    }

}
