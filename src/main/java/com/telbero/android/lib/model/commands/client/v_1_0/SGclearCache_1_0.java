/*
 * Carries a cache-clearing command from the web view to the visitor. It reads no extra parameters
 * and declares none as required, so it holds no state beyond what SGCommand parses.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * The {@link IVisitor} clears the Application's Cache
 * 
 */

public class SGclearCache_1_0 extends SGCommand {

	public SGclearCache_1_0() {
	}

	public SGclearCache_1_0(Parcel in) {
		super(in);
	}

	public SGclearCache_1_0(JSONObject json) {
		super();
		// This class does not override parseJson, so the whole object goes to the inherited
		// parser.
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
		if (visitor != null) {
			// Passing this selects the visitor's clear-cache overload; when the visitor is null,
			// nothing happens.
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

}
