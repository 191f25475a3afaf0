/*
 * Command that implements ICommandResponse and requires barcodeRecognition and imageCapturing
 * parameters. Parsing is left entirely to SGCommand. accept forwards the command and web view to a
 * non-null visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.Interface.ICommandResponse;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Usable wherever an ICommandResponse is expected; this class declares no members for that
 * interface.
 */
public class SGsetScannerMode_1_1 extends SGCommand  implements ICommandResponse {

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
        // Both barcodeRecognition and imageCapturing are required. This class exposes no typed
        // accessors for them.
        addRequiredSet(mRequiredParameters, "barcodeRecognition", "imageCapturing");
    }

    public SGsetScannerMode_1_1(){
        super();
    }

    public SGsetScannerMode_1_1(Parcel in){
        super(in);
    }

    public SGsetScannerMode_1_1(JSONObject json) {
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
