/*
 * Models a data request command that requires "serial" and "src", with optional "body",
 * "bodyContentType" and "noCache" values. Each accessor reads its top-level parameter through
 * getValueForParameter, and the class adds no state beyond the base class for parsing or
 * parcelling.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.ICommandResponse;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Wrapper class for sendDataRequest command class
 */
public class SGsendDataRequest_1_0 extends SGCommand implements ICommandResponse {

	/**
	 * Constructor for command sendDataRequest
	 */
	public SGsendDataRequest_1_0() {
		super();
	}

	/**
	 * Constructor for command sendDataRequest using the Parcel (no parameters yet)
	 * 
	 * @param in
	 */
	public SGsendDataRequest_1_0(Parcel in) {
		super(in);
	}

	/**
	 * Constructor for command sendDataRequest
	 * 
	 * @param json
	 */
	public SGsendDataRequest_1_0(JSONObject json) {
		this();
		parseJson(json);
	}

	@Override
	public void addRequiredFields() {
		// Both "serial" and "src" are declared required.
		addRequiredSet(mRequiredParameters, "serial", "src");
	}

	public String getSerial() {
		return getValueForParameter("serial");
	}

	@Override
	public void parseJson(JSONObject jsonCommand) {
		super.parseJson(jsonCommand);
	}

	@Override
	public void accept(IVisitor visitor, SGWebView targetView) {
		if (visitor != null) {
			visitor.visit(targetView, this);
		}
	}

	public String getBodyContentType() {
		return getValueForParameter("bodyContentType");
	}

	public String getBody() {
		return getValueForParameter("body");
	}

	@Override
	public String getSource() {
		return getValueForParameter("src");
	}

	public String getNoCache() {
		// Returns the raw parameter text; it is not converted to a boolean here.
		return getValueForParameter("noCache");
	}

}
