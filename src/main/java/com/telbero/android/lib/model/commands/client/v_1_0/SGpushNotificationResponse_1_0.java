/*
 * Models a command that requires "notificationId" and carries a nested object under key "p". When
 * the command is parsed from JSON, that object is turned into an SGCommands list, which
 * getCommandsList returns. The list is not parcelled, so an instance rebuilt from a Parcel has no
 * list.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for pushNotificationResponse command
 */
public class SGpushNotificationResponse_1_0 extends SGCommand {

	/**
	 * Set only by parseJson; it stays null if "p" is missing or not an object, or if the instance
	 * came from a Parcel.
	 */
	private SGCommands mCommandList;

	/**
	 * Constructor for command pushNotificationResponse
	 */
	public SGpushNotificationResponse_1_0() {
		super();
	}

	/**
	 * Constructor for command pushNotificationResponse using the Parcel
	 * 
	 * @param in
	 */
	public SGpushNotificationResponse_1_0(Parcel in) {
		// Only base fields are read here, so mCommandList stays null.
		super(in);
	}

	/**
	 * Constructor for command pushNotificationResponse
	 * 
	 * @param json
	 */
	public SGpushNotificationResponse_1_0(JSONObject json) {
		this();
		parseJson(json);
	}

	@Override
	public void addRequiredFields() {
		addRequiredSet(mRequiredParameters, "notificationId");

	}

	@Override
	public void parseJson(JSONObject jsonCommand) {
		super.parseJson(jsonCommand);

		try {
			// getJSONObject throws if "p" is absent or not an object; the exception is caught and
			// the field keeps its previous value.
			mCommandList = new SGCommands(jsonCommand.getJSONObject("p"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public SGCommands getCommandsList() {
		return mCommandList;
	}

	@Override
	public void accept(IVisitor visitor, SGWebView targetView) {
		if (visitor != null) {
			visitor.visit(targetView, this);
		}
	}

}
