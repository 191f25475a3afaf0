/*
 * Parameterless command passed to an IVisitor. All three constructors and parseJson defer to
 * SGCommand. accept calls visit only when the visitor is non-null.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGtoggleKeyboard_1_0 extends SGCommand {

    /**
     * Override the IVisitor visit Method
     * @param visitor A Visitor
     * @param webView The WebView
     */
    @Override
    public void accept(IVisitor visitor, SGWebView webView) {
        // Passing this lets the compile-time type select the visitor's overload for this class.
        if(visitor != null) {
            visitor.visit(webView, this);
        }
    }

    /**
     * No required parameters are declared.
     */
    @Override
    public void addRequiredFields() { }

    public SGtoggleKeyboard_1_0(){
        super();
    }

    public SGtoggleKeyboard_1_0(Parcel in){
        super(in);
    }

    public SGtoggleKeyboard_1_0(JSONObject json) {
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
