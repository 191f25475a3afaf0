/*
 * Holds a set-variable command requiring name; it is created empty, from a Parcel or from JSON,
 * and dispatches to a visitor together with the target view.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetVariable_1_0 extends SGCommand {
    public SGsetVariable_1_0() {
    }

    public SGsetVariable_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGsetVariable_1_0(JSONObject object) {
        this.parseJson(object);
    }

    public void accept(IVisitor visitor, SGWebView view) {
        if(visitor != null) {
            visitor.visit(view, this);
        }

    }

    public void addRequiredFields() {
        // name is the single required key; any other keys are handled by the superclass parser,
        // not checked here.
        this.addRequiredSet(this.mRequiredParameters, "name");
    }

    public void parseJson(JSONObject object) {
        super.parseJson(object);
    }
}
