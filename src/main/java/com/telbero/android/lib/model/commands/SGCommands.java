package com.telbero.android.lib.model.commands;

import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.CommandFactory;
import com.telbero.android.lib.controller.Logger;
import com.telbero.android.lib.model.SGJsonObject;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ordered list of commands from a response's "cmds" and "onCompletion" arrays; other keys are kept
 * as attributes.
 */
public class SGCommands extends SGJsonObject implements HtmlPatterns, Iterable<SGCommand> {

	/** TAG for error logging */
	private static String TAG = SGCommands.class.getSimpleName();
	/** jsonString twin which represents the data structure of this object */
	private String mJsonString = "";
	/** A list of sgCommands which were in order to the json-array */
	private LinkedList<SGCommand> mSgCommandList = new LinkedList<SGCommand>();

	public SGCommands(){
		super();
	}

	public SGCommands( String jsonString ) throws JSONException {
		super();
		// parseJson runs before mJsonString is set, so the string stays "" while parsing.
		parseJson( new JSONObject( jsonString ) );
		mJsonString = jsonString;
	}

	public SGCommands( JSONObject jsonObject ) {
		super();
		parseJson( jsonObject );
		mJsonString = jsonObject.toString();
	}

	/**
	 * Add a SGCommand to the internal command-list
	 */
	public void addSGCommandToList(SGCommand sgCommand) {
		if( sgCommand != null )
			mSgCommandList.add(sgCommand);
	}

	/**
	 * Deletes all stored SGCommands.
	 */
	public void clearCommandList() {
		if( mSgCommandList != null ){
			mSgCommandList.clear();
		}
	}

	/**
	 * Creates a new SGCommand by the given jsonObject.
	 *
	 * @param jsonObject
	 * @return created SGCommand
	 */
	public SGCommand createSgCommandObject(JSONObject jsonObject) {
		SGCommand sgCommand = null;
		String command = "";
		if( jsonObject != null ){
			try {
				// getString throws if "c" is absent, so the command stays null and the failure is
				// logged below.
				command = jsonObject.getString("c");
				if( command != null )
					sgCommand = CommandFactory.getInstance().createCommand(command, jsonObject, CommandFactory.getInstance().getApiVersion());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if( sgCommand == null ){
			Logger.logErrorWithData(TAG, "The SGCommand is not defined: ", command);
		}
		return sgCommand;
	}

	public String getJsonString() {
		return mJsonString;
	}

	/**
	 * Returns the first SGCommand of the command-list whose 'c' attribute
	 * matches the passed name (ignoring case).
	 *
	 * @return matching SGCommand or null
	 */
	public SGCommand getSGCommandByName(String commandName) {
        for(SGCommand sgCommand : mSgCommandList ){
            String callName = sgCommand.getAttribute("c");
            if(callName != null && callName.equalsIgnoreCase(commandName) ){
                return sgCommand;
            }
        }
		return null;
	}

	public LinkedList<SGCommand> getSgCommandList() {
		return mSgCommandList;
	}

	/**
	 * Returns the version number ('ver' attribute) as String.
	 *
	 * @return version number
	 */
	public String getVersionNumber() {
		return getAttribute("ver");
	}

	@Override
	public Iterator<SGCommand> iterator() {
		return mSgCommandList.iterator();
	}

	@Override
	public void parseJson(JSONObject jsonObject) {
		try {
			Iterator<?> keys = jsonObject.keys();
			while(keys.hasNext()) {
				String key = (String)keys.next();
				if( key.equals("cmds") && jsonObject.get(key) instanceof JSONArray) {
					if( jsonObject.has("ver") ){
						// The API version is set before the list is parsed because
						// createSgCommandObject reads it for every command.
						CommandFactory.getInstance().setApiVersion(jsonObject.getString("ver"));
					}
					parseSgCommandList( jsonObject.getJSONArray(key) );
				} else if( key.equals("onCompletion") && jsonObject.get(key) instanceof JSONArray) {
					// onCompletion commands are appended to the same list after the loop, behind
					// the cmds, whatever the order of the keys.
					continue;
				} else if( !jsonObject.isNull(key) )
					mAttributes.put(key, jsonObject.getString(key));
			}
			if( jsonObject.optJSONArray("onCompletion") != null )
				parseSgCommandList(jsonObject.getJSONArray("onCompletion"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the passed jsonArray representing a list of SGCommands and adds
	 * their generated objects into the sgCommandList.
	 *
	 * @param commandList
	 */
	public void parseSgCommandList(JSONArray commandList) {
        for(int i = 0; i < commandList.length(); i++){
            try {
                SGCommand sgCommand = createSgCommandObject(commandList.getJSONObject(i));
                if(sgCommand != null)
                    mSgCommandList.add(sgCommand);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Iterates through all SGCommnds of the list and prints them
	 * into the log-console.
	 */
	public void printSGCommands() {
        for(SGCommand item : this){
            Log.v(TAG, item.toString() );
        }
	}

	/**
	 * Sets the version number.
	 *
	 * @param versionNumberString
	 */
	public void setVersionNumber(String versionNumberString) {
		addAttribute("ver", versionNumberString);
	}

	@Override
	public String toString() {
	    StringBuilder msg = new StringBuilder();
	    for( SGCommand item : this )
            msg.append(item).append("\n");
	    return msg.toString();
	}
}
