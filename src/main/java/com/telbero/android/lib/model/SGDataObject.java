package com.telbero.android.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbero.android.lib.common.HtmlPatterns;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Base model holding string attributes; parceling writes and reads only this map, as a count
 * followed by key/value pairs.
 */
public class SGDataObject implements Parcelable, HtmlPatterns {

	protected HashMap<String, String> mAttributes = new HashMap<String, String>();

	public SGDataObject( ) {
		super();
	}

	public SGDataObject(HashMap<String, String> attributes) {

		mAttributes = attributes;
	}

	protected SGDataObject(Parcel in) {
		restoreMap(in, mAttributes);
	}

	/**
	 * Must read in the same order saveMap wrote: count first, then key and value for each entry. A
	 * null parcel or map reads nothing.
	 */
	public static void restoreMap(Parcel parcel, Map<String, String> map) {
		if (parcel != null && map != null) {
			// Read entry count
			final int len = parcel.readInt();
			for (int i = 0; i < len; i++) {
				// Read key
				final String key = parcel.readString();
				// Read value
				final String val = parcel.readString();
				map.put(key, val);
			}
		}
	}

	public static void saveMap(Parcel parcel, Map<String, String> map) {

		if (parcel != null && map != null) {
			// Write entry count
			final int len = map.size();
			// The count is written even for an empty map, so restoreMap always finds an int to
			// read.
			parcel.writeInt(len);
			if (len > 0) {
				Iterator<Entry<String, String>> i = map.entrySet().iterator();
				Entry<String, String> e;
				while (i.hasNext()) {
					e = i.next();
					parcel.writeString(e.getKey());
					parcel.writeString(e.getValue());
				}
			}
		}
	}

	/**
	 * Add the passed values to the attribute-map.
	 *
	 * @param attribute
	 * @param value
	 */
	public void addAttribute(String attribute, String value) {

		mAttributes.put(attribute, value);
	}

	/**
	 * Add the given HashMap to the current one, where the given HashMap will overwrite all already existing keys.
	 *
	 * @param attributes
	 */
	public void addAttributes(HashMap<String, String> attributes) {

		Set<String> keys = attributes.keySet();
		for (String key : keys) {
			mAttributes.put(key, attributes.get(key));
		}

	}

	/**
	 * Return boolean if the passed attributeKey is already contained in the underlying attribute-map.
	 *
	 * @param attributeKey
	 * @return true if the passed attributeKey was previousily added
	 */
	public boolean containsAttibute(String attributeKey) {

		return mAttributes.containsKey(attributeKey);
	}

	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * Returns the HashMap<String, String> object where the attributes are stored.
	 *
	 * @return HashMap<String, String>
	 */
	public HashMap<String, String> getAllAttributes() {

		// Returns the live map, so callers' changes affect this object directly.
		return mAttributes;
	}

	/**
	 * Returns the attribute-value of the passed attributeKey.
	 *
	 * @param attributeKey
	 * @return attributes responding for the passed key
	 */
	public String getAttribute(String attributeKey) {

		return mAttributes.get(attributeKey);
	}

	/**
	 * Returns the attribute-value of the passed attributeKey as float.
	 *
	 * @param attributeKey
	 * @return attributes responding for the passed key
	 */
	public float getAttributeAsFloat(String attributeKey) {

		// Throws NullPointerException when the key is missing and NumberFormatException when the
		// value is not numeric.
		return Float.parseFloat(mAttributes.get(attributeKey));
	}

	/**
	 * Returns the attribute-value of the passed attributeKey as integer.
	 *
	 * @param attributeKey
	 * @return attributes responding for the passed key
	 */
	public int getAttributeAsInteger(String attributeKey) {

		// Same failure modes as the float variant: a missing key or a non-integer value throws.
		return Integer.parseInt(mAttributes.get(attributeKey));
	}

	/**
	 * Returns all attributes of this data-object as string.
	 */
	public String getAttributesAsString() {
		String msg = "";
		for (String key : mAttributes.keySet()) {
            msg += key + "=>" + mAttributes.get(key) + " ; ";
		}
		return msg;
	}

	public CharSequence getErrorCode() {

		if(mAttributes.containsKey("error"))
			return mAttributes.get("error");
		// A missing "error" key gives "-1", matching getErrorCodeAsInt.
		return "-1";
	}

	public int getErrorCodeAsInt() {

		// A present but non-numeric "error" value throws NumberFormatException.
		if(mAttributes.containsKey("error"))
			return Integer.parseInt(mAttributes.get("error"));
		return -1;
	}

	public CharSequence getErrorMessage() {

		if(mAttributes.containsKey("error_message"))
			return mAttributes.get("error_message");
		return "";
	}

	public String getId() {

		return getAttribute("id");
	}

	public int getIdAsInteger() {

		return getAttributeAsInteger("id");
	}

	/**
	 * Returns boolean if the current SGDataObject contains a serverCommand-error.
	 * A missing error attribute counts as error as well.
	 *
	 * @return has-error
	 */
	public boolean hasError() {

		// Only an "error" value of exactly "0" means success; a missing key counts as an error.
		return !mAttributes.containsKey("error") || !mAttributes.get("error").equals("0");
	}

	/**
	 * Returns the key-set of all keys previously added to this data-object.
	 */
	public Set<String> keySet() {

		return mAttributes.keySet();
	}

	/**
	 * Removes the passed attribute-entry.
	 *
	 * @param attributeKey
	 * @return previous value of the passed attributeKey
	 */
	public String removeAttibute(String attributeKey) {

		return mAttributes.remove(attributeKey);
	}

	/**
	 * Overrides the attributes of this data object.
	 *
	 * @param attributes
	 */
	public void setAttributes(HashMap<String, String> attributes) {

		// Replaces the map reference rather than copying it, so later edits to the passed map show
		// up here.
		mAttributes = attributes;
	}

	public int size() {
		return mAttributes.size();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		saveMap(dest, mAttributes);
	}

	/**
	 * Returns a Creator-object used internally by Parcelable.
	 */
	public static final Parcelable.Creator<SGDataObject> CREATOR = new DataObjectCreator();


}
