// Stand-in for Play services' wallet LineItem: one position of the cart in a full wallet request.
package com.google.android.gms.wallet;

public final class LineItem {

    private final String description;
    private final String quantity;
    private final String unitPrice;
    private final String totalPrice;
    private final String currencyCode;

    public LineItem(String description, String quantity, String unitPrice, String totalPrice,
                    String currencyCode) {
        this.description = description;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.totalPrice = totalPrice;
        this.currencyCode = currencyCode;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
