/*
 * Version 1.1 of the stop-monitoring command. It inherits the onCompletion requirement and the
 * command list parsed from p from SGstopMonitoringResources_1_0. It adds getTimeOut, which reads
 * an optional timeout parameter as a float. accept is overridden so the visitor receives this
 * version's type.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstopMonitoringResources_1_0;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGstopMonitoringResources_1_1 extends SGstopMonitoringResources_1_0 {

    /**
     * Override the IVisitor visit Method
     * @param visitor A Visitor
     * @param webView The WebView
     */
    @Override
    public void accept(IVisitor visitor, SGWebView webView) {
        // Static type SGstopMonitoringResources_1_1 lets the visitor's overload for this version
        // be chosen.
        if(visitor != null)
            visitor.visit(webView, this);
    }

    @Override
    public void addRequiredFields() {
        super.addRequiredFields();
    }

    public SGstopMonitoringResources_1_1(){
        super();
    }

    public SGstopMonitoringResources_1_1(Parcel in){
        super(in);
    }

    public SGstopMonitoringResources_1_1(JSONObject json) {
        super();
        // This override calls the 1.0 parseJson, so the command list is filled from p just as for
        // the parent.
        parseJson(json);
    }

    // ------------------------------------------------------------------------
    //        Parsing
    // ------------------------------------------------------------------------

    /**
     * Parsing JSON
     * @param json The Command
     */
    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    // ------------------------------------------------------------------------
    //        Getter & Setter
    // ------------------------------------------------------------------------

    /**
     * Get the Timeout as a float. Default is -1.0
     *
     * @return the timeout
     */
    public float getTimeOut() {
        try {
            // timeout is not in the required list, so a missing value is ordinary: parseFloat
            // throws and -1.0f is returned. For example, "2.5" gives 2.5f.
            return Float.parseFloat(getValueForParameter("timeout"));
        } catch (Exception e) {
            return -1.0f;
        }
    }

}
