package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object representation of the setLocalization command received from the core
 * after requesting the localization for a new language.
 *
 * Contains all localization data saved in a HashMap.
 *
 * @version 1.1
 */
public class _SGsetLocalization_1_1 extends SGCommand {

    /**
     * Holds the raw JSON text of the last dictionary parsed, so it can be passed on whole and
     * survives parceling next to the map.
     */
    protected String mDictionaryJsonString;
    protected HashMap<String, String> mDictionary = new HashMap<String, String>();

    /**
     * the default constructor
     */
    public _SGsetLocalization_1_1() {

    }

    /**
     * the parcelable constructor to support app state serialization
     *
     * @param in
     */
    public _SGsetLocalization_1_1(Parcel in) {
        // The superclass reads its fields first; the reads below must stay in the same order as
        // the writes in writeToParcel, string first and then the map.
        super(in);
        if (in != null) {
            mDictionaryJsonString = in.readString();
            restoreMap(in, mDictionary);

        }
    }

    /**
     * Constructor creates instance of this vo from the passed json object
     *
     * @param commandJsonObj
     */
    public _SGsetLocalization_1_1(JSONObject commandJsonObj) {
        // The superclass parseJson is expected to hand the object on to parseParams, which is
        // where the dictionary gets filled.
        parseJson(commandJsonObj);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.telbero.android.lib.model.commands.SGCommand#parseParams(org.json
     * .JSONObject)
     */
    @Override
    public void parseParams(JSONObject commandJsonObj) {
        super.parseParams(commandJsonObj);

        try {
            Iterator<?> paramArrayKeys = commandJsonObj.keys();
            while (paramArrayKeys.hasNext()) {
                String key = (String) paramArrayKeys.next();

                // A "dictionary" key whose value is not a JSON object is skipped quietly and
                // leaves the map empty.
                if (key.equals("dictionary")
                        && commandJsonObj.get(key) instanceof JSONObject) {

                    parseDictionary(commandJsonObj
                            .getJSONObject("dictionary"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method parses the dictionary from the passed json object to the internal
     * hash map
     *
     * @param jsonDictionary
     */
    public void parseDictionary(JSONObject jsonDictionary) {

        try {
            // The JSON string is replaced on every call, but map entries are only added, so keys
            // from an earlier dictionary that are missing from this one remain in the map.
            if (jsonDictionary.toString() != null) {
                this.mDictionaryJsonString = jsonDictionary.toString();
            }

            Iterator<?> dictionaryKeys = jsonDictionary.keys();
            while (dictionaryKeys.hasNext()) {
                String key = (String) dictionaryKeys.next();

                // Put to HashMap if the value is not null
                if (!jsonDictionary.isNull(key)) {
                    // Non-string values are stored as their string form; JSON null values are left
                    // out, so hasLocalizedString returns false for them.
                    mDictionary.put(key, jsonDictionary.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param key used as an identifier in the language dictionary
     * @return true if a value exists for the queried identifier
     */
    public boolean hasLocalizedString(String key) {
        return mDictionary.containsKey(key);
    }

    /**
     * @param key used as an identifier in the language dictionary
     * @return string that gets queried by the key out of the dictionary
     */
    public String getLocalizedString(String key) {
        return mDictionary.get(key);
    }

    /**
     * @return Complete JSON string of the localization
     */
    public String getDictionaryJsonString() {
        return mDictionaryJsonString;
    }

    /**
     * @return requested locale
     */
    public String getLocale() {
        return getValueForParameter("locale");
    }

    /**
     * @return current filehash of the received language request
     */
    public String getFileHash() {
        return getValueForParameter("fileHash");
    }

    /**
     * @return hash map representation of the language dictionary
     */
    public HashMap<String, String> getDictionary() {
        // Returns the live map rather than a copy, so changes made by the caller show up in later
        // lookups and in the parceled state.
        return mDictionary;
    }

    /**
     * @see com.telbero.android.lib.model.commands.SGCommand#addRequiredFields()
     */
    @Override
    public void addRequiredFields() {
        // Both "locale" and "dictionary" are listed as required parameters for this command.
        addRequiredSet(mRequiredParameters, "locale",
                "dictionary");
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.telbero.android.lib.model.commands.SGCommand#parseJson(org.json
     * .JSONObject)
     */
    @Override
    public void parseJson(JSONObject commandObj) {
        super.parseJson(commandObj);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.telbero.android.lib.model.commands.SGCommand#accept(com.telbero
     * .android.lib.controller.Interface.IVisitor,
     * com.telbero.android.lib.view.custom.SGWebView)
     */
    @Override
    public void accept(IVisitor visitor, SGWebView webView) {
        if (visitor != null) {
            // A null visitor means the command is dropped without any handling.
            visitor.visitSetLocalization(webView, this);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.telbero.android.lib.model.commands.SGCommand#writeToParcel(android
     * .os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (dest != null) {
            // Must write in the same order the Parcel constructor reads: the JSON string first,
            // then the map.
            dest.writeString(mDictionaryJsonString);
            saveMap(dest, mDictionary);
        }
    }

}
