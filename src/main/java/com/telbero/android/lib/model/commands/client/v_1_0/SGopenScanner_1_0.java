package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for openScanner command
 */
public class SGopenScanner_1_0 extends SGCommand {

	/**
	 * Held only as JSON; it is written to a Parcel as its JSON string.
	 */
	protected JSONObject eventParams;

	/**
	 * Constructor for command openScanner
	 */
	public SGopenScanner_1_0() {
		super();
		eventParams = new JSONObject();
	}

	/**
	 * Constructor for command openScanner
	 * 
	 * @param json
	 */
	public SGopenScanner_1_0(JSONObject json) {
		this();
		parseJson(json);
	}

	/**
	 * Constructor for command openScanner using the Parcel
	 * 
	 * @param in
	 */
	public SGopenScanner_1_0(Parcel in) {
		super(in);
		eventParams = new JSONObject();
		// read after the base fields, in the order writeToParcel writes them
		if (in != null) {
			try {
				eventParams = new JSONObject(in.readString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addRequiredFields() {
		addRequiredSet(mRequiredParameters, "src");
	}

	@Override
	public void parseParams(JSONObject jsonParams) {

		super.parseParams(jsonParams);

		try {
			// iterate the keys in the json object
			Iterator<String> iter = jsonParams.keys();
			while (iter.hasNext()) {
				String key = iter.next();

				// get event params from Json
				if (key.equals("eventParams") && jsonParams.get(key) instanceof JSONObject)
					eventParams = jsonParams.getJSONObject("eventParams");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseJson(JSONObject jsonCommand) {
		super.parseJson(jsonCommand);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		if (out != null) {
			out.writeString(getEventParamsJson().toString());
		}
	}

	@Override
	public void accept(IVisitor visitor, SGWebView targetView) {
		if (visitor != null) {
			visitor.visit(targetView, this);
		}
	}

	/**
	 * @return the eventParamsJson
	 */
	public JSONObject getEventParamsJson() {
		// Never returns null; with no "eventParams" given the result is an empty object.
		return eventParams != null ? eventParams : new JSONObject();
	}
}
