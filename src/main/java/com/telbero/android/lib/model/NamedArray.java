/*
 * Pairs a name with a JSON array; equality and hash code use only the name, so two instances
 * holding different arrays under one name count as equal in sets and maps.
 */
package com.telbero.android.lib.model;

import org.json.JSONArray;

import com.telbero.android.lib.common.HtmlPatterns;

public class NamedArray implements HtmlPatterns {

	private String name;
	private JSONArray array;

	public NamedArray(){
		super();
	}

	public NamedArray(String name) {
		this(name, null);
	}

	public NamedArray(String name, JSONArray array) {
		this.name = name;
		// A null array is replaced by an empty one, so objects built with a name always have an
		// array to add to.
		if( array != null )
			this.array = array;
		else
			this.array = new JSONArray();

	}

	public String getName() {
		return name;
	}

	public JSONArray getArray() {
		return array;
	}

	@Override
	public boolean equals(Object o) {
		boolean val = false;
		if(o != null && o instanceof NamedArray){
			if (o == this) {
				val = true;
				return val;
			}
			NamedArray other = (NamedArray) o;
			val = this.name.equals(other.name);
		}
		return val;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return getName()+"/"+getArray();
	}

}
