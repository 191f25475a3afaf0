package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * The {@link IVisitor} method is executed when a page is loaded into the webview
 * 
 */

public class SGonload_1_0 extends SGCommand {

	public SGonload_1_0() {
	}

	/**
	 * Restores the command from a Parcel through the SGCommand constructor.
	 */
	public SGonload_1_0(Parcel in) {
		super(in);
	}

	/**
	 * Builds the command from the given JSON by passing it to parseJson.
	 */
	public SGonload_1_0(JSONObject json) {
		super();
		parseJson(json);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telbero.android.lib.model.commands.SGCommand#accept(com.telbero.android.lib.controller.Interface.
	 * IVisitor, com.telbero.android.lib.view.custom.SGWebView)
	 */
	@Override
	public void accept(IVisitor visitor, SGWebView webView) {
		// A null visitor skips dispatch, so the load is not handled.
		if (visitor != null) {
			visitor.visit(webView, this);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telbero.android.lib.model.commands.SGCommand#addRequiredFields()
	 */
	@Override
	public void addRequiredFields() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telbero.android.lib.model.commands.SGCommand#parseJson(org.json.JSONObject)
	 */
	@Override
	public void parseJson(JSONObject json) {
		// No extra fields; all parsing is left to SGCommand.
		super.parseJson(json);
	}

}
