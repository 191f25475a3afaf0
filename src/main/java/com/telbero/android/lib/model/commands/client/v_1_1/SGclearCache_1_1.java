package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command whose optional "keys" array is collected into a list. Every other parameter is stored as
 * a string.
 */
public class SGclearCache_1_1 extends SGCommand {

    /**
     * All Keys, if there are any
     */
    private LinkedList<String> _keysList = new LinkedList<String>();

    /**
     * Override the IVisitor visit Method
     * @param visitor A Visitor
     * @param webView The WebView
     */
    @Override
    public void accept(IVisitor visitor, SGWebView webView) {
        // A null visitor is ignored.
        if(visitor != null) {
            visitor.visit(webView, this);
        }
    }

    @Override
    public void addRequiredFields() {
    }

    public SGclearCache_1_1(){
        super();
    }

    public SGclearCache_1_1(Parcel in){
        super(in);
    }

    public SGclearCache_1_1(JSONObject json) {
        super();
        parseJson(json);
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    /**
     * Parse the Json-Object in Paramaters. Override it because of the keysList
     *
     * @param json
     */
    @Override
    public void parseParams(JSONObject json) {
        // The base parsing runs first, then this loop stores each non-"keys" entry as a string,
        // overwriting values under the same key.
        super.parseParams(json);
        //add all parameters

        try {
            Iterator<String> keysIterator = json.keys();
            String key;
            while (keysIterator.hasNext()) {
                key = keysIterator.next();
                // "keys" goes to the list only when it is an array. A "keys" value of any other
                // type is stored as a plain string parameter.
                if(key.equals("keys") && json.get(key) instanceof JSONArray) {
                    parseKeysList(json.getJSONArray("keys"));
                } else {
                    // Null-valued entries are skipped, so they never appear in mParams.
                    if (!json.isNull(key)) {
                        mParams.put(key, json.getString(key));
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, so entries after the failing key are not read.
            e.printStackTrace();
        }
    }

    /**
     * Parse All Keys
     * @param keysArray
     */
    public void parseKeysList(JSONArray keysArray) {

        for (int i = 0; i < keysArray.length(); i++) {
            // Each element is read separately, so one bad element is skipped without losing the
            // others.
            try {
                _keysList.add(keysArray.getString(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------------
    //        Getter & Setter
    // ------------------------------------------------------------------------

    /**
     * Get All Keys as a LinkedList
     * @return
     */
    public LinkedList<String> getKeysList() {
        return _keysList;
    }

    /**
     * Get the size of Keys
     * @return
     */
    public int getKeysListSize(){
        // Because the list is never null, this is the same as _keysList.size(), and it is 0 when
        // the list is empty.
        return hasKeysList() ? _keysList.size() : 0;
    }

    /**
     * Get if there are Keys
     * @return
     */
    public boolean hasKeysList(){
        return _keysList != null;
    }

}
