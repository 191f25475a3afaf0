/*
 * Holds a button's attributes as strings plus an optional command group: parseJson walks each JSON
 * key, turning an 'sgcmd' object into SGCommands and copying other non-null values into the
 * inherited attribute map.
 */
package com.telbero.android.lib.model;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.model.commands.SGCommands;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SGButton extends SGJsonObject implements HtmlPatterns  {

	private SGCommands commands;

	public SGButton (){
		super();
	}

	public SGButton(String title) {
		this( title, null);
	}

	public SGButton(String title, SGCommands commands) {
		super();
		if(title != null)
			mAttributes.put("title", title);
		if(commands != null)
			this.commands = commands;
	}

	public SGButton(JSONObject jsonObject) {
		super();
		parseJson(jsonObject);
	}

	public SGCommands getCommands() {
		return commands;
	}

	public String getTitle() {
		if(mAttributes.containsKey("title"))
			return (String) mAttributes.get("title");
		// A missing title yields an empty string rather than null.
		return "";
	}

	@Override
	public void parseJson(JSONObject jsonObject) {
		try {
			Iterator<?> keys = jsonObject.keys();
			while( keys.hasNext() ){
				String key = (String)keys.next();
				// An 'sgcmd' value that is not an object is not parsed as commands; it falls
				// through and is stored as a plain string attribute.
				if (key.equals("sgcmd") && jsonObject.get(key) instanceof JSONObject ) {
					commands = new SGCommands(jsonObject.getJSONObject(key));
				} else if(!jsonObject.isNull(key))
					mAttributes.put(key, jsonObject.getString(key));

			}
		} catch (JSONException e) {
			// A JSONException ends the loop, keeping whatever attributes and commands were read
			// before it.
			e.printStackTrace();
		}
	}

}
