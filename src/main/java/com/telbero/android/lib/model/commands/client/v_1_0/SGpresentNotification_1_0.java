/*
 * Models a command that presents a notification. The required "presentationType" selects an
 * animation style, the optional top-level "timeout" and "speedFactor" are parsed as floats, and a
 * nested notificationParams object is kept both as JSON and as a flat string map. Parsing the
 * top-level params forwards that nested object to parseNotificationParams. Parcel data follows a
 * fixed order: base fields, the JSON string, then the map.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.common.NotificationPresentationType;
import com.telbero.android.lib.controller.Interface.ICommandResponse;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for presentNotification command
 */
public class SGpresentNotification_1_0 extends SGCommand implements HtmlPatterns,
		ICommandResponse {

	/**
	 * Parameter set for the notification to present
	 */
	protected HashMap<String, String> mNotificationParams;

	/**
	 * The JSONObject last given to parseNotificationParams, or an empty object; written to a
	 * Parcel as its string.
	 */
	protected JSONObject mNotificationParamsJson;

	/**
	 * Constructor for command presentNotification
	 */
	public SGpresentNotification_1_0() {
		super();
		mNotificationParams = new HashMap<String, String>();
		mNotificationParamsJson = new JSONObject();
	}

	/**
	 * Constructor for command presentNotification
	 * 
	 * @param json
	 */
	public SGpresentNotification_1_0(JSONObject json) {
		// this() creates the map first, so parseJson can fill it.
		this();
		parseJson(json);
	}

	/**
	 * Constructor for command presentNotification using the Parcel
	 * 
	 * @param in
	 */
	public SGpresentNotification_1_0(Parcel in) {
		// Base fields are read first; the reads below follow the write order in writeToParcel.
		super(in);
		mNotificationParams = new HashMap<String, String>();
		mNotificationParamsJson = new JSONObject();
		if (in != null) {

			// create JSON from Parcel
			try {
				mNotificationParamsJson = new JSONObject(in.readString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// create Map from Parcel
			restoreMap(in, mNotificationParams);
		}
	}

	@Override
	public void addRequiredFields() {
		// "presentationType" is declared required, although getPresentationType still has a
		// default for it.
		addRequiredSet(mRequiredParameters, "presentationType");
	}

	@Override
	public void parseParams(JSONObject jsonParams) {

		// The base class handles the top-level params; this loop only forwards a
		// notificationParams value that is a JSONObject.
		super.parseParams(jsonParams);

		try {
			// iterate the keys in the json object
			Iterator<String> iter = jsonParams.keys();
			while (iter.hasNext()) {
				String key = iter.next();

				// get notification params from Json
				if (key.equals("notificationParams") && jsonParams.get(key) instanceof JSONObject)
					parseNotificationParams(jsonParams.getJSONObject("notificationParams"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseNotificationParams(JSONObject jsonNotificationParams) {
		if (jsonNotificationParams != null) {
			// Assigned before the try, so the JSON is kept even if copying into the map fails
			// partway.
			mNotificationParamsJson = jsonNotificationParams;
			try {
				Iterator<String> iter = jsonNotificationParams.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					// Absent or JSON-null values are left out of the map but stay in the JSON
					// copy.
					if (!jsonNotificationParams.isNull(key)) {
						mNotificationParams.put(key, jsonNotificationParams.getString(key));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public NotificationPresentationType getPresentationType() {
		String presentationType = getValueForParameter("presentationType");

		// A missing value falls back to the centered fade style.
		if (presentationType == null) {
			return NotificationPresentationType.PRESENTATION_CENTERED_FADE;
		}
		// Trimming and case-insensitive comparison let " PUSHTOP " resolve to
		// PRESENTATION_PUSH_TOP.
		presentationType = presentationType.trim();

		if (presentationType.equalsIgnoreCase("centeredFade")) {
			return NotificationPresentationType.PRESENTATION_CENTERED_FADE;
		} else if (presentationType.equalsIgnoreCase("leftToRight")) {
			return NotificationPresentationType.PRESENTATION_LEFT_TO_RIGHT;
		} else if (presentationType.equalsIgnoreCase("pushBottom")) {
			return NotificationPresentationType.PRESENTATION_PUSH_BOTTOM;
		} else if (presentationType.equalsIgnoreCase("pushTop")) {
			return NotificationPresentationType.PRESENTATION_PUSH_TOP;
		} else if (presentationType.equalsIgnoreCase("topToBottom")) {
			return NotificationPresentationType.PRESENTATION_TOP_TO_BOTTOM;
		} else {
			// Unrecognised values get the same default as a missing one, so this method never
			// returns null.
			return NotificationPresentationType.PRESENTATION_CENTERED_FADE;
		}
	}

	public float getTimeOut() {
		// -1 marks the value as absent or invalid.
		float timeOutFloat = -1f;
		try {
			// Catching Exception covers a missing value (parseFloat(null) throws) and bad text:
			// "2.5" gives 2.5f, while "abc" gives -1.
			timeOutFloat = Float.parseFloat(getValueForParameter("timeout"));
		} catch (Exception e) {
			timeOutFloat = -1f;
		}
		return timeOutFloat;
	}

	public float getAnimationSpeedFactor() {
		float animationSpeedFactorFloat = -1f;
		try {
			// Parsed the same way as the timeout: a missing or unparsable "speedFactor" gives -1.
			animationSpeedFactorFloat = Float.parseFloat(getValueForParameter("speedFactor"));
		} catch (Exception e) {
			animationSpeedFactorFloat = -1f;
		}
		return animationSpeedFactorFloat;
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

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Base fields are written first to match super(in) in the Parcel constructor.
		super.writeToParcel(out, flags);
		if (out != null) {

			// Save the JSON as string in the Parcel
			if (mNotificationParamsJson != null) {
				out.writeString(mNotificationParamsJson.toString());
			}

			// The map is saved after the JSON string, the same order the Parcel constructor uses
			// to restore it.
			saveMap(out, mNotificationParams);
		}
	}

	/**
	 * @return the notificationParamsJson
	 */
	public JSONObject getNotificationParamsJson() {
		// Never returns null; a missing object yields a fresh empty one.
		return mNotificationParamsJson != null ? mNotificationParamsJson : new JSONObject();
	}

}
