package com.telbero.android.lib.core.model;

public class TokenRecord {
	public String key;
	public String value;

	public String scope;

	public long expiry;

	public TokenRecord() {
	}
	
	public TokenRecord(String key, String value, String scope, long expirationDateInSeconds) {
		this.key	= key;
		this.value	= value;

		this.scope = scope;

		// Stored as given; the parameter name says the value is in seconds.
		this.expiry = expirationDateInSeconds;
 	}	
}
