package com.telbero.android.google.wallet;

import android.util.Log;

import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.NotifyTransactionStatusRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the wallet requests from the values the pages send.
 */
public final class SGWalletUtil {

	private SGWalletUtil() {
	}

	public static MaskedWalletRequest createMaskedWalletRequest(String totalPrice, String currencyCode,
			String merchantName) {
		// The constructor takes the merchant name first, unlike this method's parameter order.
		return new MaskedWalletRequest(merchantName, totalPrice, currencyCode);
	}

	/**
	 * A line item without its own currency is priced in the currency of the cart.
	 */
	public static FullWalletRequest createFullWalletRequest(List<SGLineItem> lineItemList,
			String googleTransactionId, String totalPrice, String currency) {
		List<LineItem> lineItems = new ArrayList<LineItem>();
		// lineItemList must not be null; getItemList never returns null, so its result can be
		// passed straight in.
		for (SGLineItem item : lineItemList) {
			// Example: an item with no currency in a cart priced in "EUR" is sent with "EUR".
			String itemCurrency = item.getCurrencyCode() != null ? item.getCurrencyCode() : currency;
			lineItems.add(new LineItem(item.getDescription(), item.getQuantity(), item.getUnitPrice(),
					item.getTotalPrice(), itemCurrency));
		}
		return new FullWalletRequest(googleTransactionId, totalPrice, currency, lineItems);
	}

	public static NotifyTransactionStatusRequest createNotifyTransactionStatusRequest(
			String googleTransactionId, int status) {
		return new NotifyTransactionStatusRequest(googleTransactionId, status);
	}

	/**
	 * Reads the JSON array of line items; no JSON, or JSON that is no array of line items, gives an
	 * empty list.
	 */
	public static List<SGLineItem> getItemList(String json) {
		List<SGLineItem> items = null;
		try {
			// Gson gives null for null or empty JSON, so no exception is thrown there.
			items = new Gson().fromJson(json, new TypeToken<List<SGLineItem>>() {
			}.getType());
		} catch (JsonParseException e) {
			// JsonParseException also covers malformed syntax, so both cases end in the empty
			// list.
			Log.w("SGWalletUtil", "lineItems are no array of line items: " + json);
		}
		return items != null ? items : new ArrayList<SGLineItem>();
	}
}
