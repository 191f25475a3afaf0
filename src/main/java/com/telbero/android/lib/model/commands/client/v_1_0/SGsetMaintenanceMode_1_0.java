/*
 * Describes a maintenance-mode command that names no required parameters; it is built empty, from
 * a Parcel through the superclass, or from JSON, and dispatches itself to a visitor with the
 * target view.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetMaintenanceMode_1_0 extends SGCommand {
    public SGsetMaintenanceMode_1_0() {
    }

    public SGsetMaintenanceMode_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGsetMaintenanceMode_1_0(JSONObject object) {
        this.parseJson(object);
    }

    public void accept(IVisitor visitor, SGWebView view) {
        if(visitor != null) {
            visitor.visit(view, this);
        }

    }

    /**
     * Left empty, so no key is added to the required set.
     */
    public void addRequiredFields() {
    }
}
