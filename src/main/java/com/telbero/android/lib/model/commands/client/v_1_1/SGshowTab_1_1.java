/*
 * Version 1.1 of the show-tab command. It inherits the targetTab requirement and parsing from
 * SGshowTab_1_0. It re-overrides accept only so that the visitor sees the 1.1 type.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowTab_1_0;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGshowTab_1_1 extends SGshowTab_1_0 {

    /**
     * Override the IVisitor visit Method
     * @param visitor A Visitor
     * @param webView The WebView
     */
    @Override
    public void accept(IVisitor visitor, SGWebView webView) {
        // Re-declared so that this has static type SGshowTab_1_1, letting the visitor's overload
        // for this version be chosen over the 1.0 one.
        if(visitor != null)
            visitor.visit(webView, this);
    }

    @Override
    public void addRequiredFields() {
        // Still requires targetTab through the parent.
        super.addRequiredFields();
    }

    public SGshowTab_1_1(){
        super();
    }

    public SGshowTab_1_1(Parcel in){
        super(in);
    }

    public SGshowTab_1_1(JSONObject json) {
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
