/*
 * Describes a page command requiring pageId, content and baseUrl; it implements ICommandResponse,
 * adds a raw-JSON-string constructor, and offers typed reads of maxAge and pageId.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.Interface.ICommandResponse;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class SGsetPage_1_0 extends SGCommand implements ICommandResponse {
    public SGsetPage_1_0() {
    }

    public SGsetPage_1_0(Parcel parcel) {
        super(parcel);
    }

    public SGsetPage_1_0(String json) {
        try {
            this.parseJson(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public SGsetPage_1_0(JSONObject object) {
        this.parseJson(object);
    }

    public void accept(IVisitor visitor, SGWebView view) {
        if(visitor != null) {
            visitor.visit(view, this);
        }

    }

    public void addRequiredFields() {
        this.addRequiredSet(this.mRequiredParameters, "pageId", "content", "baseUrl");
    }

    /**
     * Yields 0 when maxAge is absent or unparsable: "3600" gives 3600, while "abc" throws
     * NumberFormatException, a RuntimeException caught here, so 0 is returned.
     */
    public long getMaxAge() {
        try {
            if(this.hasParam("maxAge")) {
                return Long.parseLong(this.getValueForParameter("maxAge"));
            }
        } catch (RuntimeException e) {
        }

        return 0L;
    }

    public String getPageId() {
        return this.getValueForParameter("pageId");
    }

    public void parseJson(JSONObject object) {
        super.parseJson(object);
    }
}
