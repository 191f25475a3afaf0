/*
 * Describes a navigation-bar parameters command with no required parameters, built empty, from a
 * Parcel or from JSON, and dispatched to a visitor along with the target view.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetNavigationBarParams_1_0 extends SGCommand {
    public SGsetNavigationBarParams_1_0() {
    }

    public SGsetNavigationBarParams_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGsetNavigationBarParams_1_0(JSONObject object) {
        this.parseJson(object);
    }

    public void accept(IVisitor visitor, SGWebView view) {
        if(visitor != null) {
            visitor.visit(view, this);
        }

    }

    public void addRequiredFields() {
    }

    /**
     * Adds nothing of its own; parsing is left to the superclass.
     */
    public void parseJson(JSONObject object) {
        super.parseJson(object);
    }
}
