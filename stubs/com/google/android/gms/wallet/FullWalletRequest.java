// Stand-in for Play services' FullWalletRequest: asks the wallet for the card that pays the cart of
// a transaction the buyer started with a masked wallet request.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

public final class FullWalletRequest {

    private final String googleTransactionId;
    private final String totalPrice;
    private final String currencyCode;
    private final List<LineItem> lineItems;

    public FullWalletRequest(String googleTransactionId, String totalPrice, String currencyCode,
                             List<LineItem> lineItems) {
        this.googleTransactionId = googleTransactionId;
        this.totalPrice = totalPrice;
        this.currencyCode = currencyCode;
        this.lineItems = new ArrayList<LineItem>(lineItems);
    }

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }
}
