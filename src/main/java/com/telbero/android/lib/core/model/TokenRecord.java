/*
 * Plain holder for a token's content, base URL, bucket and expiry time.
 */
package com.telbero.android.lib.core.model;

public class TokenRecord {
	public String content;
	public String baseUrl;

	public String bucket;

	public long expiry;

	public TokenRecord() {
	}
	
	public TokenRecord(String content, String baseUrl, String bucket, long expirationDateInSeconds) {
		this.content	= content;
		this.baseUrl	= baseUrl;

		this.bucket = bucket;

		// The value is stored unchanged, with no conversion between seconds and milliseconds.
		this.expiry = expirationDateInSeconds;
 	}	
}
