/*
 * Command with no parameters of its own. It can be built empty, from a Parcel or from a JSON
 * command, and leaves all parsing to SGCommand. On accept it hands itself and the target web view
 * to the visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGshowSplashScreen_1_0 extends SGCommand {

    /**
     * Override the IVisitor visit Method
     * @param visitor A Visitor
     * @param webView The WebView
     */
    @Override
    public void accept(IVisitor visitor, SGWebView webView) {
        // The visit overload is picked by the compile-time type of this, so the visitor gets this
        // exact class; a null visitor makes accept do nothing.
        if(visitor != null)
            visitor.visit(webView, this);
    }

    @Override
    public void addRequiredFields() {

    }

    public SGshowSplashScreen_1_0(){
        super();
    }

    public SGshowSplashScreen_1_0(Parcel in){
        super(in);
    }

    public SGshowSplashScreen_1_0(JSONObject json) {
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
