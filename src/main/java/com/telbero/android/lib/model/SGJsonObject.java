/*
 * Abstract base for data objects filled from JSON: subclasses implement parseJson, while
 * parseAllAttributes copies every top-level value, as text, into the attribute map inherited from
 * SGDataObject.
 */
package com.telbero.android.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SGJsonObject extends SGDataObject implements Parcelable {

	public SGJsonObject() {
		super();
	}

	protected SGJsonObject(Parcel in) {
		super(in);
	}

	/**
	 * Parses all postions from the passed jsonObject as attributes into the attribute map.
	 *
	 * @param jsonObject
	 */
	public void parseAllAttributes(JSONObject jsonObject) {
		Iterator<?> keys = jsonObject.keys();
		while( keys.hasNext() ){
			String key = (String)keys.next();
			try {
				// A key whose value cannot be read as a string is logged and skipped, and the
				// remaining keys are still copied.
				addAttribute(key, jsonObject.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public abstract void parseJson(JSONObject jsonObject);

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// No fields are added here, so only the attribute map is written.
		super.writeToParcel(dest, flags);
	}

}
