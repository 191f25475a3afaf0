/*
 * Models a command that requires an "events" array. While the params are parsed, each entry of
 * that array becomes a NamedArray in an ordered list, and every other non-null top-level value is
 * copied into mParams as a string. The event list is not read from a Parcel, so an unparcelled
 * instance reports an empty list.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;
import android.util.Log;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.NamedArray;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for registerEvents command
 */
public class SGregisterEvents_1_0 extends SGCommand {

	/**
	 * Events registered by this command
	 */
	private LinkedList<NamedArray> mEventlist;

	/**
	 * Constructor for command registerEvents
	 */
	public SGregisterEvents_1_0() {
		super();
		// The JSON constructor chains here, so the list exists before parseEvents appends to it.
		mEventlist = new LinkedList<NamedArray>();
	}

	/**
	 * Constructor for command registerEvents
	 * 
	 * @param json
	 */
	public SGregisterEvents_1_0(JSONObject json) {
		this();
		parseJson(json);
	}

	@Override
	public void addRequiredFields() {
		addRequiredSet(mRequiredParameters, "events");
	}

	/**
	 * Constructor for command registerEvents using the Parcel
	 * 
	 * @param in
	 */
	public SGregisterEvents_1_0(Parcel in) {
		super(in);
		// A fresh empty list; no event data is read from the Parcel.
		mEventlist = new LinkedList<NamedArray>();
	}

	public int getEventListSize() {
		return mEventlist.size();
	}

	@Override
	public void parseParams(JSONObject jsonParams) {

		// Runs the base parsing first, then makes its own pass over the same keys.
		super.parseParams(jsonParams);

		try {
			// iterate the keys in the json object
			Iterator<String> iter = jsonParams.keys();
			while (iter.hasNext()) {
				String key = iter.next();

				// get events from Json
				if (key.equals("events") && jsonParams.get(key) instanceof JSONArray)
					parseEvents(jsonParams.getJSONArray("events"));
				else if (!jsonParams.isNull(key)) {
					// This also catches an "events" key whose value is not an array, which is
					// stored as its string form instead of being parsed.
					mParams.put(key, jsonParams.getString(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseEvents(JSONArray jsonEvents) {
		Log.v(TAG, "parseEvents");
		// Each index has its own try, so a failing entry is skipped and the rest are still added;
		// duplicates are kept, and repeated calls append.
		for (int i = 0; i < jsonEvents.length(); i++) {
			try {
				String curEvent = jsonEvents.getString(i);
				if (curEvent != null) {
					mEventlist.add(new NamedArray(curEvent));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return the mEventlist
	 */
	public LinkedList<NamedArray> getEventList() {
		// Returns the field itself, so changes made by callers change this command's list.
		return mEventlist;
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

}
