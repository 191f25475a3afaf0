package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Object representation of the updateLocalization command.
 *
 * @version 1.1
 */
public class _SGupdateLocalization_1_1 extends SGCommand {

    /**
     * Constructor creates instance of this vo from the passed parcelable (preserved data)
     *
     * @param in
     */
    public _SGupdateLocalization_1_1(Parcel in) {
        super(in);
    }

    /**
     * Constructor creates instance of this vo from the passed json object
     *
     * @param commandJsonObj
     */
    public _SGupdateLocalization_1_1(JSONObject commandJsonObj) {
        // There are no extra fields; every value is handled by the superclass parsing.
        parseJson(commandJsonObj);
    }

    /**
     * Constructor
     */
    public _SGupdateLocalization_1_1() {
        super();
    }

    /**
     * @see SGCommand#addRequiredFields()
     */
    @Override
    public void addRequiredFields() {

    }

    /**
     * @see SGCommand#parseJson(JSONObject)
     */
    @Override
    public void parseJson(JSONObject commandObj) {
        super.parseJson(commandObj);
    }

    /**
     * @see SGCommand#accept(IVisitor, SGWebView)
     */
    @Override
    public void accept(IVisitor visitor, SGWebView webView) {
        if (visitor != null) {
            // A null visitor means the command is dropped without any handling.
            visitor.visitUpdateLocalization(webView, this);
        }
    }

}
