/*
 * Describes a flashlight-mode command that requires the mode parameter and also implements
 * ICommandResponse; like its siblings it is built empty, from a Parcel or from JSON, and handed to
 * a visitor with the target view.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.Interface.ICommandResponse;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetFlashlightMode_1_0 extends SGCommand implements ICommandResponse {
    public SGsetFlashlightMode_1_0() {
    }

    public SGsetFlashlightMode_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGsetFlashlightMode_1_0(JSONObject object) {
        this.parseJson(object);
    }

    public void accept(IVisitor visitor, SGWebView view) {
        if(visitor != null) {
            visitor.visit(view, this);
        }

    }

    public void addRequiredFields() {
        // Adds mode to the superclass's mRequiredParameters set; it is the only parameter this
        // command names as required.
        this.addRequiredSet(this.mRequiredParameters, "mode");
    }

    public void parseJson(JSONObject object) {
        super.parseJson(object);
    }
}
