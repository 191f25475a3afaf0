/*
 * Describes a menu-bar command whose only required parameter is src; instances come from an empty
 * constructor, a Parcel or a JSON object, and accept forwards the command and the target view to a
 * visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetMenuBar_1_0 extends SGCommand {
    public SGsetMenuBar_1_0() {
    }

    public SGsetMenuBar_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGsetMenuBar_1_0(JSONObject object) {
        // Parsing runs inside the constructor, so parameters are filled before the object is
        // returned.
        this.parseJson(object);
    }

    public void accept(IVisitor visitor, SGWebView view) {
        if(visitor != null) {
            visitor.visit(view, this);
        }

    }

    public void addRequiredFields() {
        this.addRequiredSet(this.mRequiredParameters, "src");
    }

    public void parseJson(JSONObject object) {
        super.parseJson(object);
    }
}
