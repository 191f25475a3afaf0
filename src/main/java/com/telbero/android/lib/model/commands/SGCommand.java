package com.telbero.android.lib.model.commands;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.e.IoUtils;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.Logger;
import com.telbero.android.lib.model.SGJsonObject;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.datatype.DatatypeConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server command parsed from JSON: attribute "c" holds the name and object "p" holds the
 * parameters. Subclasses declare required fields.
 */
public class SGCommand extends SGJsonObject implements Parcelable, HtmlPatterns {

	/**  TAG for surrounding exceptions and errors - attached on every class instance. */
	protected static String TAG = SGCommand.class.getSimpleName();

	/**  Creator-Object used by Parcelable. */
	public static final Parcelable.Creator<SGCommand> CREATOR = new Parcelable.Creator<SGCommand>() {
		public SGCommand createFromParcel(Parcel in) {
			return new SGCommand( in );
		}

		public SGCommand[] newArray(int size) {
			return new SGCommand[size];
		}
	};
	/** A map holding the param-pairs (k=>v) as received by the server. */
	protected HashMap<String, String> mParams = new HashMap<String, String>();
	/**  The original json-string which was parsed to generate this instance. */
	protected String mSgCommandJsonString = new String();

	/** A set of required attributes besides the default 'c' attribute. */
	protected Set<String> mRequiredAttributes = new HashSet<String>();
	/** A set of required params. */
	protected Set<String> mRequiredParameters = new HashSet<String>();

	public SGCommand() {
		// add default 'c' attribute
		addRequiredSet(mRequiredAttributes, "c");
		// This base class's addRequiredFields throws, so only subclasses that override it can be
		// constructed. Removals run afterwards so they can drop fields added here.
		addRequiredFields();
		removeRequiredFields();
		// The default "c" is the class name without its first "SG".
		mAttributes.put("c", getCallName());
	}

	protected SGCommand(Parcel in) {
		super( in );
		// add default 'c' attribute
		addRequiredSet(mRequiredAttributes, "c");
		addRequiredFields();
		removeRequiredFields();
		// Reads in the order writeToParcel writes: attributes, then the JSON string, then the
		// param map.
		if( in != null ){
			mSgCommandJsonString = in.readString();
			restoreMap( in, mParams );
		}
	}

	public SGCommand(JSONObject jsonObject) {
		super( );
		// add default 'c' attribute
		addRequiredSet(mRequiredAttributes, "c");
		addRequiredFields();
		removeRequiredFields();
		parseJson( jsonObject );
	}

	/**
	 * Returns boolean if the passed set of single values are defined at all.
	 * @param attributeValues
	 * @return true if all values are defined
	 */
	public static boolean areValidAttributeValues( String ... attributeValues ){
		for( String item : attributeValues ){
			if( !isValidAttributeValue( item ) ) {
				Log.w(TAG, "areValidAttributeValues, no valid value: "+item);
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns boolean if the passed single value is defined at all.
	 * @param attributeRelatedValue
	 * @return true if the value is neither null, blank nor "null"
	 */
	public static boolean isValidAttributeValue( String attributeRelatedValue ){
		// "  ", "NULL" and null are all treated as undefined.
		return attributeRelatedValue != null && attributeRelatedValue.trim().length() > 0 && !attributeRelatedValue.trim().equalsIgnoreCase("null");
	}

	/** This method has to be overwritten by the concrete SGCommand-class implementation. */
	public void accept( IVisitor visitor, SGWebView target ) throws DatatypeConfigurationException {

		throw new DatatypeConfigurationException(new Throwable("A child class has to implement the accept method!"));
	}

	/**
	 * Add a parameter.
	 *
	 * @param param name
	 * @param value
	 */
	public SGCommand addParameter(String param, String value) {
		// Adds "p" as a key with a null value only so that "p" counts as present; the values live
		// in mParams.
		if( !mAttributes.containsKey("p") )
			mAttributes.put( "p", null );
		// in anycase add the value to the param-map
		mParams.put(param, value);

		return this;
	}

	/**
	 * Method for adding required params through this class.
	 * Children of this class have to implement this method.
	 * */
	public void addRequiredFields() {
		throw new IllegalArgumentException(TAG+" has to implement the method addRequiredFields()");
	}

	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * Returns the base-url of the command.
	 *
	 * @return base-url parameter
	 */
	public String getBaseUrl() {
		return getValueForParameter("baseUrl");
	}

	/**
	 * Returns the simple-name of this class without the first 'SG'.
	 *
	 * @return concrete SGCommand-call/name
	 */
	public String getCallName() {
		// Only the first "SG" is removed, wherever it occurs in the name.
		return getClass().getSimpleName().replaceFirst("SG", "");
	}

	/**
	 * Returns the 's' attribute aka counter-number.
	 */
	public String getCommandCount() {
		return getAttribute("s");
	}

	/**
	 * Returns the command-name stored in the 'c' attribute.
	 *
	 * @return command-name
	 */
	public String getCommandName() {
		return getAttribute("c");
	}

	/**
	 * Returns the html-content part which may be inside the param list of this command with "content" key.
	 *
	 * @return content parameter
	 */
	public String getContent() {
		return getValueForParameter("content");
	}

	/**
	 * Returns the call-name of this class in the form 'SGAction.name()'.
	 *
	 * @return formatted SGAction call
	 */
	public String getFormattedSGAction() {
		return "SGAction."+getCallName()+"()";
	}

	/**
	 * Returns the number of the stored parameters.
	 *
	 * @return int size
	 */
	public int getParamsCount() {
		return mParams.size();
	}

	public HashMap<String, String> getParamsMap() {
		return mParams;
	}

	public String getSgCommandAsJsonString() {
		if (mSgCommandJsonString != null) {
			return mSgCommandJsonString;
		}
		return "";
	}

	/**
	 * Returns the content of the source param which may be inside the param list of this command.
	 *
	 * @return source parameter
	 */
	public String getSource() {
		return getValueForParameter("src");
	}
	/**
	 * Returns the value of a specific parameter key
	 *
	 * @param parameterKey
	 * @return One of the param values in the form of an string responding to the passed key
	 */
	public String getValueForParameter(String parameterKey){
		return mParams.get(parameterKey);
	}

	public boolean hasParam( String key){
		return mParams.containsKey(key);
	}

	@Override
	public void parseJson(JSONObject jsonObject) {
		try {
			if( jsonObject.toString() != null ){
				// The raw JSON is stored before parsing so that updateParameter can edit it later.
				mSgCommandJsonString = jsonObject.toString();
			}
			Iterator<?> keys = jsonObject.keys();
			while( keys.hasNext() ){
				String key = (String)keys.next();
				Object value = jsonObject.get(key);
				// A non-object "p" is kept as a plain string attribute and does not fill mParams.
				if ( key.equals("p") && value instanceof JSONObject ) {
					// extract param-positions and parse their representing json-objects into single parameter objects
					JSONObject paramObj = jsonObject.getJSONObject("p");
					// process single paramter list
					parseParams(paramObj);
				} else if( !jsonObject.isNull(key) )
					mAttributes.put(key, jsonObject.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally{
			// Validation runs even after a parse error, so a partly parsed command throws
			// IllegalArgumentException.
			if( !validate() )
				throw new IllegalArgumentException("SGCommand is not valid: "+this);
		}
	}

	public void parseParams( JSONObject jsonObject){
		try {
			Iterator<?> keys = jsonObject.keys();
			while( keys.hasNext() ){
				String key = (String)keys.next();
				if( !jsonObject.isNull(key) ) {
					mParams.put(key, jsonObject.getString(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Method to be overwritten for particular SGCommands to modify their
	 * required params which were previously setted!
	 * Some of these commands have to remove their required fields
	 * because they have optional relations.
	 * */
	public void removeRequiredFields() {}

	protected void removeRequiredSet(Set<String> set, String ... values) {
		if( set != null )
			for( String item : values )
				set.remove(item);
	}

	@Override
	public String toString() {
		return "c{"+getCommandName()+"}, p"+mParams;
	}

	/**
	 * Update a parameter in the stored Json string and the param-map.
	 *
	 * @param param
	 * @param value
	 * @return this command
	 */
	public SGCommand updateParameter(String param, String value) {
		try {
			// Needs the stored JSON to contain an object "p"; otherwise getJSONObject throws, the
			// exception is logged and nothing changes.
			JSONObject commandJson = new JSONObject(mSgCommandJsonString);
			JSONObject params = commandJson.getJSONObject("p");
			if (params != null) {
				params.put(param, value);
				commandJson.put("p", params);
				mSgCommandJsonString = commandJson.toString();
				addParameter(param,value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Tests the attributes and params of this SGCommand for the availability of the got required fields. These fields
	 * are defined within the constructor of implementing SGComands by the calling of addRequiredSet().
	 *
	 * @return boolean is-valid
	 */
	public boolean validate(){
		boolean valid = false;
		try {
			// Both the attribute and parameter maps must contain their required keys.
			if( IoUtils.validateAttributes(mAttributes, mRequiredAttributes) && IoUtils.validateAttributes(mParams, mRequiredParameters) )
				valid = true;
		} catch ( IllegalArgumentException e ){
			Logger.logErrorWithData(TAG, "The SGCommand is not valid: ", getClass().getSimpleName()+" with errorMessage: '"+e.getMessage()+"', cmd is: '"+this+"'");
		}
		return valid;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Order must match the Parcel constructor: base map, JSON string, params.
		super.writeToParcel(dest, flags);
		if( dest != null ){
			dest.writeString(mSgCommandJsonString);
			saveMap( dest, mParams );
		}
	}

	/**
	 * Adds each value as required field to the required set.
	 *
	 * @param set
	 * @param values
	 */
	protected void addRequiredSet(Set<String> set, String ... values) {
		if( set != null )
			for( String item : values )
				set.add(item);
	}
}
