package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Wrapper class for refreshPage command
 */
public class SGrefreshPage_1_0 extends SGCommand {

	/**
	 * Constructor for command refreshPage
	 */
	public SGrefreshPage_1_0() {
		super();
	}

	/**
	 * Constructor for command refreshPage using the Parcel
	 * 
	 * @param in
	 */
	public SGrefreshPage_1_0(Parcel in) {
		super(in);
	}

	/**
	 * Constructor for command refreshPage
	 * 
	 * @param json
	 */
	public SGrefreshPage_1_0(JSONObject json) {
		this();
		parseJson(json);
	}

	/**
	 * No parameters are required for this command.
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
