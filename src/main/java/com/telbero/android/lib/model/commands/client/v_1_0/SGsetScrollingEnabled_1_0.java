/*
 * Describes a scrolling command that carries the enabled parameter as its one required key; it is
 * built empty, from a Parcel or from JSON, and passes itself and the target view to a visitor when
 * one is given.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetScrollingEnabled_1_0 extends SGCommand {
    public SGsetScrollingEnabled_1_0() {
    }

    public SGsetScrollingEnabled_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGsetScrollingEnabled_1_0(JSONObject object) {
        this.parseJson(object);
    }

    public void accept(IVisitor visitor, SGWebView view) {
        if(visitor != null) {
            visitor.visit(view, this);
        }

    }

    public void addRequiredFields() {
        // enabled is the single key placed in the required set.
        this.addRequiredSet(this.mRequiredParameters, "enabled");
    }

    public void parseJson(JSONObject object) {
        super.parseJson(object);
    }
}
