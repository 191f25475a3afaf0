/*
 * Holds the values of one googleWalletUpdate command: the buyer's email, the shipping and billing
 * addresses, the payment descriptions and the transaction id, each set once by the constructor.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.google.wallet.SGGoogleWalletAddress;

/**
 * Parameters of the googleWalletUpdate command. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class SGgoogleWalletUpdate$googleWalletUpdate {

    private String email;
    private SGGoogleWalletAddress shippingAddress;
    private SGGoogleWalletAddress billingAddress;
    /**
     * The caller's array is kept by reference, so later changes to its elements show up here.
     */
    private String[] paymentDescriptions;
    private String googleTransactionId;

    SGgoogleWalletUpdate$googleWalletUpdate(SGgoogleWalletUpdate command, String email, SGGoogleWalletAddress shippingAddress, SGGoogleWalletAddress billingAddress, String[] paymentDescriptions, String googleTransactionId) {
        this.email = email;
        this.shippingAddress = shippingAddress;
        this.billingAddress = billingAddress;
        this.paymentDescriptions = paymentDescriptions;
        this.googleTransactionId = googleTransactionId;
    }
}
