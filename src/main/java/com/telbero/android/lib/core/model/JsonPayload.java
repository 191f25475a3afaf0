/*
 * Holds a JSON string with an optional header and footer, and packs them into one array in
 * toJsonArray: header, footer, then the first element of the parsed string, or a null entry when
 * the string is null.
 */
package com.telbero.android.lib.core.model;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonPayload {
	public String json;
	public JSONArray items;
	public String header = null;
	public String footer = null;
	public long sequence;

	public JsonPayload() { }

	public JsonPayload(String json, long sequence) {
		this.json 	  		= json;
		this.sequence		= sequence;
	}

	public JsonPayload(String json, String header, String footer) {
		items = new JSONArray();
		this.json   = json;
		this.header = header;
		this.footer = footer;
	}

	public JSONArray toJsonArray(){
		try {
			// Each call appends three more entries to the same items array, and a parse failure is
			// printed, leaving the entries added so far.
			items.put(header);
			items.put(footer);
			if(json != null) {
				JSONArray jsonItems = new JSONArray(json);
				items.put(jsonItems.get(0));
			} else {
				items.put(json);
			}
		} catch (JSONException je){
			je.printStackTrace();
		}
		return items;
	}

}
