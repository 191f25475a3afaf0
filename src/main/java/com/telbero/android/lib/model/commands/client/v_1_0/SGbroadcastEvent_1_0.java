/*
 * Models a command that asks the visitor to raise a named application event with an optional JSON
 * array as payload. Parsing splits the incoming params: a "parameters" array is kept apart in
 * mSgEventParams, and every other non-null value lands in mParams as text. toSGEvent then pairs
 * the "event" name with that array.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.NamedArray;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link IVisitor} triggers an application Event specified by the command.
 * 
 */
public class SGbroadcastEvent_1_0 extends SGCommand {

	/**
	 * Event payload; stays null when the params carry no "parameters" array. It has no
	 * initializer, so a value set by parseJson inside the constructor is not overwritten once
	 * construction finishes.
	 */
	private JSONArray mSgEventParams;

	public SGbroadcastEvent_1_0() {
	}

	public SGbroadcastEvent_1_0(Parcel in) {
		super(in);
	}

	public SGbroadcastEvent_1_0(JSONObject json) {
		super();
		// parseJson runs after super(), so the inherited parameter storage already exists when
		// parseParams fills it.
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
			// Double dispatch: passing this picks the visit overload for this concrete command
			// type. A null visitor makes the call a no-op.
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
		// "event" is the only required parameter; the payload array is optional.
		addRequiredSet(mRequiredParameters, "event");
	}

	public String getEventName() {
		return getValueForParameter("event");
	}

	public JSONArray getEventParams() {
		return mSgEventParams;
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telbero.android.lib.model.commands.SGCommand#parseParams(org.json.JSONObject)
	 */
	@Override
	public void parseParams(JSONObject params) {
		// The base class handles the params first; the loop below then adds its own split of the
		// same keys.
		super.parseParams(params);

		try {
			@SuppressWarnings("unchecked")
			Iterator<String> keys = params.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// the "parameters" array is kept as event payload, all other values are stored as strings
				if (key.equals("parameters") && params.get(key) instanceof JSONArray
						&& !params.isNull(key)) {
					// Example: {"event":"login","parameters":[1,"a"],"retry":3} gives mParams
					// event "login" and retry "3", and sets this field to [1,"a"].
					mSgEventParams = params.getJSONArray("parameters");
				} else {
					// JSON null values are dropped, so they never reach mParams. A "parameters"
					// key that is not an array also falls through to here and is stored as text.
					if (!params.isNull(key)) {
						// getString on Android's org.json coerces numbers and booleans to text, so
						// 3 becomes "3".
						mParams.put(key, params.getString(key));
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException ends the loop early. Keys already stored stay in place, and later
			// keys are not read.
			e.printStackTrace();
		}

	}

	public NamedArray toSGEvent() {
		// With no "parameters" array in the input, the NamedArray gets a null array next to the
		// event name.
		return new NamedArray(getEventName(), mSgEventParams);
	}

}
