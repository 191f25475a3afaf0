package com.telbero.android.lib.model;

import org.json.JSONObject;

/**
 * The alert's cancel button, parsed like any other button.
 */
public class SGCancelButton extends SGButton {

	/**
	 * Adds nothing to SGButton; its constructor reads all keys.
	 */
	public SGCancelButton(JSONObject jsonObject) {
		super(jsonObject);
	}

}
