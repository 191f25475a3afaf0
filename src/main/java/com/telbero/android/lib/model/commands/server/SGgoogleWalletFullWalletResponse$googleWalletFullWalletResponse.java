package com.telbero.android.lib.model.commands.server;

/**
 * Parameters of the googleWalletFullWalletResponse command. Its fields are the JSON
 * keys; the outer command is not kept.
 */
class SGgoogleWalletFullWalletResponse$googleWalletFullWalletResponse {

    private SGgoogleWalletFullWalletResponse$creditCard creditCard;

    /**
     * creditCard is written as a nested object holding pan, cvn and the expiry.
     */
    SGgoogleWalletFullWalletResponse$googleWalletFullWalletResponse(SGgoogleWalletFullWalletResponse command, SGgoogleWalletFullWalletResponse$creditCard creditCard) {
        this.creditCard = creditCard;
    }
}
