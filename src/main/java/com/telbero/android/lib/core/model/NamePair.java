package com.telbero.android.lib.core.model;

public class NamePair {
	public String key;
	public String value;
	
	public NamePair() {}
	
	/**
	 * Both values are stored as given, null included.
	 */
	public NamePair(String key, String value) {
		 this.key	= key; 
		 this.value = value;
	}
}
