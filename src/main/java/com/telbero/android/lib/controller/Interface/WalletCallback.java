package com.telbero.android.lib.controller.Interface;

import com.google.android.gms.wallet.Address;

/**
 * Calls passed on to the server: app start, push notification and push token, the wallet's
 * checkout and price details, the location service status and location updates.
 */
public interface WalletCallback {

    /**
     * Starts the app against the server with the given app version
     *
     * @param version
     */
    public void initialize(String version);

    /**
     * Tells the server that the push notification with the given id was opened
     *
     * @param notificationId
     */
    public void openPushNotification(String notificationId);

    /**
     * Sends the push token to the server
     *
     * @param pushToken
     */
    public void sendPushToken(String pushToken);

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
     * Sends the new location service status to the server
     *
     * @param enabled
     */
    public void sendLocationServiceStatus(boolean enabled);

    /**
     * Sends the obtained user location data to the server
     *
     * @param success
     * @param latitude
     * @param longitude
     * @param accuracy
     */
    public void sendLocation(boolean success, double latitude, double longitude, float accuracy);

}
