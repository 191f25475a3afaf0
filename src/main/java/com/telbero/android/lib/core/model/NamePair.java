/*
 * Plain holder pairing a value string with its context string.
 */
package com.telbero.android.lib.core.model;

public class NamePair {
	public String value;
	public String context;
	
	public NamePair() {}
	
	public NamePair(String value, String context) {
		 this.value	= value; 
		 this.context = context;
	}
}
