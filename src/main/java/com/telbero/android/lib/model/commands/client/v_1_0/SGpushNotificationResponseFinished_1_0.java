package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Wrapper class for pushNotificationResponseFinished command
 */
public class SGpushNotificationResponseFinished_1_0 extends SGCommand {

	/**
	 * Constructor for command pushNotificationResponseFinished
	 */
	public SGpushNotificationResponseFinished_1_0() {
		super();
	}

	/**
	 * Constructor for command pushNotificationResponseFinished using the Parcel
	 * 
	 * @param in
	 */
	public SGpushNotificationResponseFinished_1_0(Parcel in) {
		super(in);
	}

	/**
	 * Constructor for command pushNotificationResponseFinished
	 * 
	 * @param json
	 */
	public SGpushNotificationResponseFinished_1_0(JSONObject json) {
		this();
		parseJson(json);
	}

	@Override
	public void addRequiredFields() {
		// "notificationId" is required.
		addRequiredSet(mRequiredParameters, "notificationId");
	}

	@Override
	public void accept(IVisitor visitor, SGWebView targetView) {
		// A null visitor is ignored without error.
		if (visitor != null) {
			visitor.visit(targetView, this);
		}
	}

}
