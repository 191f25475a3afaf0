package com.telbero.android.lib.core.model;

public class StoredItem {
	public String	serial;
	public int		status;
	public	String	body;
	
	public String	bodyContentType;
	public String	bucket;
	public long timestamp;

	public StoredItem() {}
	
	public StoredItem(String serial, int status, String body, String bodyContentType, String bucket, long timestamp) {
		this.serial	 	= serial;
		this.status	 	= status;
		this.body 	 	= body;
		this.bodyContentType 	 	= bodyContentType;
		// A null bucket is stored as an empty string; other fields keep null as given.
		this.bucket 	 	= bucket != null ? bucket : "";
		this.timestamp = timestamp;
	}
}
