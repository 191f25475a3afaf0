package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Wrapper class for setAutologinKey command
 */
public class SGsetAutologinKey_1_0 extends SGCommand implements HtmlPatterns {

	/**
	 * Constructor for command setAutologinKey
	 */
	public SGsetAutologinKey_1_0() {
		super();
	}

	/**
	 * Constructor for command setAutologinKey using the Parcel (no parameters yet)
	 * 
	 * @param in
	 */
	public SGsetAutologinKey_1_0(Parcel in) {
		super(in);
	}

	/**
	 * Constructor for command setAutologinKey
	 * 
	 * @param json
	 */
	public SGsetAutologinKey_1_0(JSONObject json) {
		this();
		parseJson(json);
	}

	/**
	 * No parameters are required.
	 */
	@Override
	public void addRequiredFields() {
		// no required fields for this command...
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
