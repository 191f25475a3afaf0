/*
 * Holds a web-storage entry command requiring name, and keeps a reference to the JSON object it
 * was parsed from so callers can read the raw payload through getJson.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetWebStorageEntry_1_0 extends SGCommand {
    /**
     * Assigned in parseJson before the superclass parses, so it refers to the very object that was
     * parsed.
     */
    private JSONObject setWebStorageJson;

    public SGsetWebStorageEntry_1_0() {
    }

    public SGsetWebStorageEntry_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGsetWebStorageEntry_1_0(JSONObject object) {
        this.parseJson(object);
    }

    public void accept(IVisitor visitor, SGWebView view) {
        if(visitor != null) {
            visitor.visit(view, this);
        }

    }

    public void addRequiredFields() {
        this.addRequiredSet(this.mRequiredParameters, "name");
    }

    /**
     * Returns the stored object itself, not a copy.
     */
    public JSONObject getJson() {
        return this.setWebStorageJson;
    }

    public void parseJson(JSONObject setWebStorageJson) {
        this.setWebStorageJson = setWebStorageJson;
        super.parseJson(setWebStorageJson);
    }
}
