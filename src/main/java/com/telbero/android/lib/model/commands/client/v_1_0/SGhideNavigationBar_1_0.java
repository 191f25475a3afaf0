/*
 * Command asking the visitor to hide the navigation bar, with an optional "animation" parameter.
 * getAnimationType returns "slide" whenever the stored value fails isValidAttributeValue. No
 * parameter is required, and parsing is inherited.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * The {@link IVisitor} override methods are responsible for hiding the NavigationBar
 * 
 */

public class SGhideNavigationBar_1_0 extends SGCommand {

	public SGhideNavigationBar_1_0() {
	}

	public SGhideNavigationBar_1_0(Parcel in) {
		super(in);
	}

	public SGhideNavigationBar_1_0(JSONObject json) {
		super();
		// Parses at once through the pass-through parseJson override.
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
			// The visitor's hide-navigation-bar overload is chosen by the runtime type of this. A
			// null visitor skips the call.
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

	public String getAnimationType() {
		// The value comes straight from the parameters filled during parsing.
		String type = getValueForParameter("animation");
		if (!isValidAttributeValue(type)) {
			// Fallback used when the value is rejected by the validity check, so the result is
			// never left unset.
			type = "slide";
		}
		return type;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telbero.android.lib.model.commands.SGCommand#parseJson(org.json.JSONObject)
	 */
	@Override
	public void parseJson(JSONObject json) {
		// Only delegates; no extra keys are read.
		super.parseJson(json);
	}

}
