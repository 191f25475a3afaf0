// Stand-in for Play services' NotifyTransactionStatusRequest: tells the wallet how the merchant's
// charge of a transaction's card ended.
package com.google.android.gms.wallet;

public final class NotifyTransactionStatusRequest {

    private final String googleTransactionId;
    private final int status;

    public NotifyTransactionStatusRequest(String googleTransactionId, int status) {
        this.googleTransactionId = googleTransactionId;
        this.status = status;
    }

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    public int getStatus() {
        return status;
    }
}
