/*
 * Holds a share-item command requiring title, imageURL and deepLink; it is built empty, from a
 * Parcel or from JSON, and hands itself with the target view to a visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGshareItem_1_0 extends SGCommand {
    public SGshareItem_1_0() {
    }

    public SGshareItem_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGshareItem_1_0(JSONObject object) {
        this.parseJson(object);
    }

    public void accept(IVisitor visitor, SGWebView view) {
        if(visitor != null) {
            visitor.visit(view, this);
        }

    }

    public void addRequiredFields() {
        // All three keys go into the required set in one call.
        this.addRequiredSet(this.mRequiredParameters, "title", "imageURL", "deepLink");
    }
}
