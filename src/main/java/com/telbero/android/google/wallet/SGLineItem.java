package com.telbero.android.google.wallet;

/**
 * One cart position as the page sends it in the "lineItems" parameter of a full wallet request;
 * the field names are the JSON keys.
 */
public class SGLineItem {

	/**
	 * Fields absent from the JSON stay null, and a null currency takes the cart currency.
	 */
	private String description;
	private String quantity;
	private String unitPrice;
	private String totalPrice;
	private String currencyCode;

	public String getDescription() {
		return description;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}
}
