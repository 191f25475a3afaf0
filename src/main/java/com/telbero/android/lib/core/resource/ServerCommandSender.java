package com.telbero.android.lib.core.resource;

import com.google.android.gms.wallet.Address;

/**
 * Posts the commands the client sends to the server: location, push, wallet and app start.
 */
public interface ServerCommandSender {

    /**
     * Posts a setLocation command.
     *
     * @param url     the url of the api server
     * @param isValid whether the location is valid
     */
    public void postSetLocation(ActionListener listener, final String url, final boolean isValid, final double latitude, final double longitude,
            final float accuracy);

    /**
     * Posts an openPushNotification command.
     */
    public void postOpenPushNotification(ActionListener listener, final String url, final String notificationId);

    /**
     * Posts a setPushToken command.
     */
    public void postSetPushToken(ActionListener listener, final String url, final String pushToken);

    /**
     * Posts a googleWalletFullWalletResponse command.
     */
    public void postGoogleWalletFullWalletResponse(ActionListener listener, final String url, final String googleTransactionId, final String googleToken,
            final int shopRemoteCartId, final int shopOrderId);

    /**
     * Posts a googleWalletUpdate command.
     */
    public void postGoogleWalletUpdate(ActionListener listener, String url, String googleTransactionId, Address billingAddress, Address shippingAddress,
            String[] shippingIdsOfAllMethods, String shippingIdOfCurrentMethod);

    /**
     * Posts a locationServiceStatusDidChange command.
     */
    public void postLocationServiceStatusDidChange(ActionListener listener, String url, boolean enabled);

    /**
     * Posts an appStart command.
     */
    public void postAppStart(ActionListener listener, final String url, final String appVersion, final String advertisingId);
}
