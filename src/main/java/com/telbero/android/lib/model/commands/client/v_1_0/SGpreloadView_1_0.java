package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Wrapper class for Preload command
 */
public class SGpreloadView_1_0 extends SGCommand {

	/**
	 * Constructor for command Preload
	 */
	public SGpreloadView_1_0() {
		super();
	}

	/**
	 * Constructor for command Preload using the Parcel
	 * 
	 * @param in
	 */
	public SGpreloadView_1_0(Parcel in) {
		super(in);
	}

	/**
	 * Constructor for command Preload
	 * 
	 * @param json
	 */
	public SGpreloadView_1_0(JSONObject json) {
		this();
		parseJson(json);
	}

	/**
	 * "src" is required.
	 */
	@Override
	public void addRequiredFields() {
		addRequiredSet(mRequiredParameters, "src");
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
