/*
 * Command with no required parameters that also implements ICommandResponse. Parsing and
 * construction defer entirely to SGCommand, and accept passes the command and web view to a
 * non-null visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.Interface.ICommandResponse;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Instances can be used wherever an ICommandResponse is expected; this class declares no members
 * of its own for that interface.
 */
public class SGstartScanner_1_0 extends SGCommand  implements ICommandResponse {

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
     * Adds no required parameter names.
     */
    @Override
    public void addRequiredFields() {

    }

    public SGstartScanner_1_0(){
        super();
    }

    public SGstartScanner_1_0(Parcel in){
        super(in);
    }

    public SGstartScanner_1_0(JSONObject json) {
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
