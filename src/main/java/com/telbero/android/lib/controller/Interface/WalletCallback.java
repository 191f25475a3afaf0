package com.telbero.android.lib.controller.Interface;

import com.google.android.gms.wallet.Address;

/**
 * Callbacks for the wallet flow: account choice, checkout results, errors, price and visibility
 * changes, and location updates. PushRegistrationController also sends push tokens through
 * onWalletError.
 */
public interface WalletCallback {

    /**
     * This callback will be triggered if the used has selected an account from the walley menu
     *
     * @param email
     */
    public void onAccountSelected(String email);

    /**
     * This callback will be triggered if the user will proceed with checkout at wallet
     *
     * @param responseData
     */
    public void onWalletDone(String responseData);

    /**
     * This callback will be triggered if the wallet loading did throw an error
     *
     * @param errorMessage
     */
    public void onWalletError(String errorMessage);

    /**
     * This callback will be triggered on checkout Details evented from wallet.
     * It will be called to populate checkout data from wallet to webcheckout.
     *
     * @param email
     * @param billing - Return by reference the billing address.
     * @param shipping - Return by reference the shipping address.
     * @param country - Return by reference the country data array.
     * @param phoneNumber - Return by reference the phone number.
     */
    public void onCheckoutDetails(String email, Address billing, Address shipping, String[] country, String phoneNumber);

    /**
     * will be called when the prices change
     *
     * @param newPriceSubTotal
     * @param newPriceTax
     * @param newShipping
     * @param newDiscount
     */
    public void onPriceChanged(String newPriceSubTotal, String newPriceTax, int newShipping, int newDiscount);

    /**
     * will be called with the new visibility
     *
     * @param visible
     */
    public void onToggle(boolean visible);

    /**
     * This method will pass the obtained user location data to the active activity
     *
     * @param success
     * @param latitude
     * @param longitude
     * @param accuracy
     */
    public void onLocationUpdate(boolean success, double latitude, double longitude, float accuracy);

}
