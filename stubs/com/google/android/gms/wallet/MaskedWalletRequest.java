// Stand-in for Play services' MaskedWalletRequest: asks the wallet which way the buyer wants to pay
// an estimated total to a merchant.
package com.google.android.gms.wallet;

public final class MaskedWalletRequest {

    private final String merchantName;
    private final String estimatedTotalPrice;
    private final String currencyCode;

    public MaskedWalletRequest(String merchantName, String estimatedTotalPrice, String currencyCode) {
        this.merchantName = merchantName;
        this.estimatedTotalPrice = estimatedTotalPrice;
        this.currencyCode = currencyCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getEstimatedTotalPrice() {
        return estimatedTotalPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
