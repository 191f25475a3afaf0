/*
 * Describes a navigation-bar command that requires src; construction from JSON parses at once, and
 * accept hands the command plus target view to a visitor, skipping the call when the visitor is
 * null.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetNavigationBar_1_0 extends SGCommand {
    public SGsetNavigationBar_1_0() {
    }

    public SGsetNavigationBar_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGsetNavigationBar_1_0(JSONObject object) {
        this.parseJson(object);
    }

    public void accept(IVisitor visitor, SGWebView view) {
        if(visitor != null) {
            visitor.visit(view, this);
        }

    }

    public void addRequiredFields() {
        // src is the only entry this command puts in the required set.
        this.addRequiredSet(this.mRequiredParameters, "src");
    }

    public void parseJson(JSONObject object) {
        super.parseJson(object);
    }
}
