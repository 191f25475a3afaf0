/*
 * Command that requires a sendLog parameter and otherwise relies on SGCommand for construction and
 * parsing. accept forwards the command and web view to the visitor, skipping a null visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGterminateApp_1_1 extends SGCommand {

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
        // sendLog is the only name marked required. Nothing in this class reads or converts it.
        addRequiredSet(mRequiredParameters, "sendLog");
    }

    public SGterminateApp_1_1(){
        super();
    }

    public SGterminateApp_1_1(Parcel in){
        super(in);
    }

    public SGterminateApp_1_1(JSONObject json) {
        super();
        // parseJson dispatches to the override below after super() has run.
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
