/*
 * Command whose only required parameter is targetTab. Construction and JSON parsing go straight to
 * SGCommand, and accept passes the command with the web view to the visitor. SGshowTab_1_1 extends
 * this class and keeps its required field.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGshowTab_1_0 extends SGCommand {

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
        // targetTab is the single name listed as required here; SGshowTab_1_1 inherits it by
        // calling super.addRequiredFields.
        addRequiredSet(mRequiredParameters, "targetTab");
    }

    public SGshowTab_1_0(){
        super();
    }

    public SGshowTab_1_0(Parcel in){
        super(in);
    }

    public SGshowTab_1_0(JSONObject json) {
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
