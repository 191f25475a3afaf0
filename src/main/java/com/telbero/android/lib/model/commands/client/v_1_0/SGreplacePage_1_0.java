package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Wrapper class for replacePage command
 */
public class SGreplacePage_1_0 extends SGopenPage_1_0 implements HtmlPatterns {

	/**
	 * Constructor for command replacePage
	 */
	public SGreplacePage_1_0() {
		super();
	}

	/**
	 * Constructor for command replacePage using the Parcel (no parameters yet)
	 * 
	 * @param in
	 */
	public SGreplacePage_1_0(Parcel in) {
		super(in);
	}

	/**
	 * Constructor for command replacePage
	 * 
	 * @param json
	 */
	public SGreplacePage_1_0(JSONObject json) {
		this();
		parseJson(json);
	}

	

	/**
	 * Parsing and parcelling come from SGopenPage_1_0, so preview and navigation bar params are
	 * handled the same way.
	 */
	@Override
	public void parseJson(JSONObject jsonCommand) {
		super.parseJson(jsonCommand);
	}

	@Override
	public void accept(IVisitor visitor, SGWebView targetView) {
		// Passes this command typed as replacePage, so the visitor can tell it from openPage.
		if (visitor != null) {
			visitor.visit(targetView, this);
		}
	}

}
