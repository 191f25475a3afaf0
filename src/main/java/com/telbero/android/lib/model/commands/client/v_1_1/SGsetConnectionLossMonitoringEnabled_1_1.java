/*
 * Command with no required parameters. Construction and JSON parsing go unchanged to SGCommand.
 * accept hands the command and the web view to the visitor unless the visitor is null.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetConnectionLossMonitoringEnabled_1_1 extends SGCommand {

    /**
     * Override the IVisitor visit Method
     * @param visitor A Visitor
     * @param webView The WebView
     */
    @Override
    public void accept(IVisitor visitor, SGWebView webView) {
        // Passing this makes overload resolution select the visitor method for this class.
        if(visitor != null)
            visitor.visit(webView, this);
    }

    /**
     * No required parameter names are added.
     */
    @Override
    public void addRequiredFields() {

    }

    public SGsetConnectionLossMonitoringEnabled_1_1(){
        super();
    }

    public SGsetConnectionLossMonitoringEnabled_1_1(Parcel in){
        super(in);
    }

    public SGsetConnectionLossMonitoringEnabled_1_1(JSONObject json) {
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
