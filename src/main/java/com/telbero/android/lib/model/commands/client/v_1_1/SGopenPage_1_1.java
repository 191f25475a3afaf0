/*
 * Version 1.1 of the open-page command. It inherits all fields, required parameters and parsing
 * from SGopenPage_1_0. It overrides accept only so the visitor receives the 1.1 type.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenPage_1_0;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGopenPage_1_1 extends SGopenPage_1_0 {

    /**
     * Override the IVisitor visit Method
     * @param visitor A Visitor
     * @param webView The WebView
     */
    @Override
    public void accept(IVisitor visitor, SGWebView webView) {
        // Overridden again so the compile-time type of this is SGopenPage_1_1, letting the
        // visitor's overload for this version be chosen instead of the one for SGopenPage_1_0.
        if(visitor != null)
            visitor.visit(webView, this);
    }

    @Override
    public void addRequiredFields() {
        // Keeps exactly the parent's required parameters.
        super.addRequiredFields();
    }

    public SGopenPage_1_1(){
        super();
    }

    public SGopenPage_1_1(Parcel in){
        super(in);
    }

    public SGopenPage_1_1(JSONObject json) {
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
