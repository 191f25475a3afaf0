package com.telbero.android.lib.core.model;

public class StoredItem {
	public String	title;
	public int		count;
	public	String	kind;
	
	public String	extra;
	public String	note;
	public long timestamp;

	public StoredItem() {}
	
	public StoredItem(String title, int count, String itemType, String extra, String note, long timestamp) {
		this.title	 	= title;
		this.count	 	= count;
		this.kind 	 	= itemType;
		this.extra 	 	= extra;
		// A null note is stored as an empty string; other fields keep null as given.
		this.note 	 	= note != null ? note : "";
		this.timestamp = timestamp;
	}
}
