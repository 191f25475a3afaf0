/*
 * Command that requires an id parameter and otherwise relies completely on SGCommand for
 * construction and JSON parsing. accept forwards the command and the web view to the visitor,
 * skipping a null visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGtakeScreenshot_1_0 extends SGCommand {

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
        // id is the only name this command lists as required.
        addRequiredSet(mRequiredParameters, "id");
    }

    public SGtakeScreenshot_1_0(){
        super();
    }

    public SGtakeScreenshot_1_0(Parcel in){
        super(in);
    }

    /**
     * super() runs before parseJson, which dispatches to the override below.
     */
    public SGtakeScreenshot_1_0(JSONObject json) {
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
