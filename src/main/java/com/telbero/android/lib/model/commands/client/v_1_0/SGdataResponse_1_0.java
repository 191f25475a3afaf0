/*
 * Wraps a data response from the web view: a required "status" plus optional body, content type,
 * page id, serial and max age. Each getter reads its value back from the parsed parameters. The
 * class is typed as an ICommandResponse and reaches its handler through the visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.ICommandResponse;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Command class for "dataResponse" sent by the {@link SGWebView}
 * 
 */

public class SGdataResponse_1_0 extends SGCommand implements ICommandResponse {

	public SGdataResponse_1_0() {
	}

	public SGdataResponse_1_0(Parcel in) {
		super(in);
	}

	public SGdataResponse_1_0(JSONObject json) {
		super();
		// Parsing goes through the override below, which only delegates to SGCommand.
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
			// Double dispatch to the visitor's data-response overload; a null visitor is a no-op.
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
		// "status" is the only required parameter; the other getters read optional values.
		addRequiredSet(mRequiredParameters, "status");
	}

	public String getBody() {
		return getValueForParameter("body");
	}

	public String getBodyContentType() {
		return getValueForParameter("bodyContentType");
	}

	public long getMaxAge() {
		// Defaults to 0 when "maxAge" is absent or cannot be parsed.
		long maxAge = 0;
		try {
			if (hasParam("maxAge")) {
				// Example: "3600" gives 3600. "1h" or a null value makes parseLong throw
				// NumberFormatException, which the catch below swallows, leaving 0.
				maxAge = Long.parseLong(getValueForParameter("maxAge"));
			}
		} catch (RuntimeException re) {
			// an unparsable value leaves the max age at 0
		}
		return maxAge;
	}

	public String getPageId() {
		return getValueForParameter("pageId");
	}

	public String getSerial() {
		return getValueForParameter("serial");
	}

	public String getStatus() {
		return getValueForParameter("status");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telbero.android.lib.model.commands.SGCommand#parseJson(org.json.JSONObject)
	 */
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
	}

}
