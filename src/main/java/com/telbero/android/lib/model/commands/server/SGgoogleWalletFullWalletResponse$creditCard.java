package com.telbero.android.lib.model.commands.server;

/**
 * The card of the full wallet. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class SGgoogleWalletFullWalletResponse$creditCard {

    private String pan;
    private String cvn;
    /**
     * The expiry fields are ints, so they go out as JSON numbers, not strings.
     */
    private int expMonth;
    private int expYear;

    SGgoogleWalletFullWalletResponse$creditCard(SGgoogleWalletFullWalletResponse command, String pan, String cvn, int expMonth, int expYear) {
        this.pan = pan;
        this.cvn = cvn;
        this.expMonth = expMonth;
        this.expYear = expYear;
    }
}
