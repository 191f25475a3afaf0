/*
 * Describes a background-menu command: built empty, from a Parcel via the superclass, or from
 * JSON, it declares defaultPresentationType as required and passes itself to a visitor together
 * with the target view.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetBackgroundMenu_1_0 extends SGCommand {
    public SGsetBackgroundMenu_1_0() {
    }

    public SGsetBackgroundMenu_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGsetBackgroundMenu_1_0(JSONObject object) {
        this.parseJson(object);
    }

    public void accept(IVisitor visitor, SGWebView view) {
        // A null visitor makes this a no-op, so nothing is dispatched.
        if(visitor != null) {
            visitor.visit(view, this);
        }

    }

    public void addRequiredFields() {
        this.addRequiredSet(this.mRequiredParameters, "defaultPresentationType");
    }

    public void parseJson(JSONObject object) {
        super.parseJson(object);
    }
}
