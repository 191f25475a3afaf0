/*
 * Models a page-opening command that requires a "src" parameter and may carry two nested JSON
 * objects, previewParams and navigationBarParams. Each nested object is kept twice: as the
 * JSONObject itself and as a flat string map of its non-null values. Parsing the top-level params
 * routes each nested object to its own parse method, and those methods fill both forms. The Parcel
 * constructor reads in the order writeToParcel writes: base fields, preview JSON string,
 * navigation JSON string, preview map, then navigation map.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for openPage command
 */
public class SGopenPage_1_0 extends SGCommand implements HtmlPatterns {

	/**
	 * Parameter set for newly opened preview
	 */
	protected HashMap<String, String> mPreviewParams;

	/**
	 * The JSONObject last passed to parsePreviewParams, or an empty object; it is written to a
	 * Parcel as its JSON string.
	 */
	protected JSONObject mPreviewParamsJson;

	/**
	 * Parameter set for newly opened navigationbar
	 */
	protected HashMap<String, String> mNavigationbarParams;

	/**
	 * The navigation-bar counterpart of mPreviewParamsJson, filled by parseNavigationBarParams.
	 */
	protected JSONObject mNavigationbarParamsJson;

	/**
	 * Constructor for command openPage
	 */
	public SGopenPage_1_0() {
		super();
		mPreviewParams = new HashMap<String, String>();
		mPreviewParamsJson = new JSONObject();

		mNavigationbarParams = new HashMap<String, String>();
		mNavigationbarParamsJson = new JSONObject();
	}

	/**
	 * Constructor for command openPage
	 * 
	 * @param json
	 */
	public SGopenPage_1_0(JSONObject json) {
		// Chaining through this() creates the maps before parseJson runs, so the parse methods can
		// put entries into them.
		this();
		parseJson(json);
	}

	/**
	 * Constructor for command openPage using the Parcel
	 * 
	 * @param in
	 */
	public SGopenPage_1_0(Parcel in) {
		// The base fields are read first, so the reads below must follow writeToParcel's order
		// exactly.
		super(in);
		mPreviewParams = new HashMap<String, String>();
		mPreviewParamsJson = new JSONObject();
		mNavigationbarParams = new HashMap<String, String>();
		mNavigationbarParamsJson = new JSONObject();
		if (in != null) {

			try {
				// create JSON from Parcel
				mPreviewParamsJson = new JSONObject(in.readString());
				mNavigationbarParamsJson = new JSONObject(in.readString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// create Map from Parcel
			restoreMap(in, mPreviewParams);
			// The two maps are restored after both JSON strings, preview first, matching saveMap's
			// order in writeToParcel.
			restoreMap(in, mNavigationbarParams);
		}
	}

	@Override
	public void addRequiredFields() {
		// "src" is the only key this command declares as required.
		addRequiredSet(mRequiredParameters, "src");
	}

	public int getPreviewParamsCount() {
		return mPreviewParams.size();
	}

	/**
	 * Checks the top-level "previewSrc" parameter, not a key inside the previewParams map.
	 */
	public boolean hasPreviewSource() {
		return hasParam("previewSrc");
	}

	@Override
	public void parseParams(JSONObject jsonParams) {

		// The base class handles the top-level params first; this loop only picks out the two
		// nested objects, and ignores those keys if their value is not a JSONObject.
		super.parseParams(jsonParams);

		try {
			// iterate the keys in the json object
			Iterator<String> iter = jsonParams.keys();
			while (iter.hasNext()) {
				String key = iter.next();

				// get preview params from Json
				if (key.equals("previewParams") && jsonParams.get(key) instanceof JSONObject)
					parsePreviewParams(jsonParams.getJSONObject("previewParams"));
				else if (key.equals("navigationBarParams") && jsonParams.get(key) instanceof JSONObject) {
					parseNavigationBarParams(jsonParams.getJSONObject("navigationBarParams"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parsePreviewParams(JSONObject jsonPreviewParams) {
		if (jsonPreviewParams != null) {
			try {
				// The reference is stored as given. A second call replaces the JSON but merges
				// into the existing map, with later values overwriting equal keys.
				mPreviewParamsJson = jsonPreviewParams;
				Iterator<String> iter = jsonPreviewParams.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					// Keys that are absent or hold JSON null go into the JSON copy but not into
					// the map, so the map can hold fewer keys.
					if (!jsonPreviewParams.isNull(key)) {
						mPreviewParams.put(key, jsonPreviewParams.getString(key));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void parseNavigationBarParams(JSONObject jsonNavigationBarParams) {
		if (jsonNavigationBarParams != null) {
			try {
				mNavigationbarParamsJson = jsonNavigationBarParams;
				Iterator<String> iter = jsonNavigationBarParams.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					if (!jsonNavigationBarParams.isNull(key)) {
						mNavigationbarParams.put(key, jsonNavigationBarParams.getString(key));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void parseJson(JSONObject jsonCommand) {
		super.parseJson(jsonCommand);
	}

	@Override
	public void accept(IVisitor visitor, SGWebView targetView) {
		// A null visitor makes this a no-op; passing this with its static type lets overload
		// resolution pick the visitor method for this command.
		if (visitor != null) {
			visitor.visit(targetView, this);
		}
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Base fields go first so that the Parcel constructor can read them with super(in).
		super.writeToParcel(out, flags);
		if (out != null) {

			// Save the JSON as string in the Parcel
			if (mPreviewParamsJson != null) {
				// The JSON is stored as its string form and re-parsed by the Parcel constructor.
				out.writeString(mPreviewParamsJson.toString());
			}

			// Save the JSON as string in the Parcel
			if (mNavigationbarParamsJson != null) {
				out.writeString(mNavigationbarParamsJson.toString());
			}

			saveMap(out, mPreviewParams);
			saveMap(out, mNavigationbarParams);
		}
	}

	/**
	 * @return the previewParamsJson
	 */
	public JSONObject getPreviewParamsJson() {
		// Never returns null; a missing object yields a fresh empty one.
		return mPreviewParamsJson != null ? mPreviewParamsJson : new JSONObject();
	}

	/**
	 * @return the navigationbarParamsJson
	 */
	public JSONObject getNavigationBarParamsJson() {
		return mNavigationbarParamsJson != null ? mNavigationbarParamsJson : new JSONObject();
	}

	public String getTitle() {
		return getValueForParameter("title");
	}

}
