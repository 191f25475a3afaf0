/*
 * Holds a show-navigation-bar command that requires no parameters and reads its animation
 * parameter with a default; instances are built empty, from a Parcel or from JSON, and handed to a
 * visitor with the target view.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGshowNavigationBar_1_0 extends SGCommand {
    public SGshowNavigationBar_1_0() {
    }

    public SGshowNavigationBar_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGshowNavigationBar_1_0(JSONObject object) {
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
     * Returns slide in place of any value isValidAttributeValue rejects; an accepted value is
     * returned as stored.
     */
    public String getAnimationType() {
        String animation = this.getValueForParameter("animation");
        if(!isValidAttributeValue(animation)) {
            animation = "slide";
        }

        return animation;
    }

    public void parseJson(JSONObject object) {
        super.parseJson(object);
    }
}
