package com.telbero.android.lib.core.resource;

import com.google.android.gms.wallet.Address;

/**
 * Callbacks for wallet, geofence, flag and dialog events.
 */
public interface WalletEventListener {

    /**
     * Sets the GeoFence Data
     *
     * @param geofenceId id of the geofence
     * @param enabled    whether the fence is enabled or disabled
     */
    public void setGeoFence(ActionListener listener, final String geofenceId, final boolean enabled, final double latitude, final double longitude,
            final float radiusInM);

    /**
     * Sends a warning message.
     */
    public void sendWarningMessage(ActionListener listener, final String requestId, final String message);

    /**
     * Sends an error message.
     */
    public void sendErrorMessage(ActionListener listener, final String requestId, final String message);

    /**
     * Sends a Progress Update
     */
    public void sendProgressUpdate(ActionListener listener, final String requestId, final String progressTitle, final String progressMessage,
            final int delayBeforeStartInSeconds, final int estimatedTimeInSeconds);

    /**
     * Requests a Wallet Address.
     */
    public void requestWalletAddress(ActionListener listener, String requestId, String title, Address billingHint, Address shippingHint,
            String[] sellerIdentifiers, String contryCode);

    /**
     * Sets the state of a flag.
     */
    public void setFlagState(ActionListener listener, String flag, boolean enabled);

    /**
     * Sends a dialog text.
     */
    public void sendDialogText(ActionListener listener, final String requestId, final String title, final String message);
}
