package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Wrapper class for pageSizeDidChange command
 */
public class SGpageSizeDidChange_1_0 extends SGCommand {

	/**
	 * Constructor for command pageSizeDidChange
	 */
	public SGpageSizeDidChange_1_0() {
		super();
	}

	/**
	 * Constructor for command pageSizeDidChange
	 * 
	 * @param json
	 */
	public SGpageSizeDidChange_1_0(JSONObject json) {
		this();
		parseJson(json);
	}

	/**
	 * Constructor for command pageSizeDidChange using the Parcel
	 * 
	 * @param in
	 */
	public SGpageSizeDidChange_1_0(Parcel in) {
		super(in);
	}

	/**
	 * No required parameters, so any command of this name passes the required-field check.
	 */
	@Override
	public void addRequiredFields() {
		// no required params here...
	}

	@Override
	public void parseJson(JSONObject jsonCommand) {
		super.parseJson(jsonCommand);
	}

	@Override
	public void accept(IVisitor visitor, SGWebView targetView) {
		// A null visitor is ignored without error.
		if (visitor != null) {
			visitor.visit(targetView, this);
		}
	}

}
