package com.telbero.android.lib.controller;

import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;

/**
 * Reads the advertising id off the main thread, where the lookup may block, and hands it to the
 * controller; when it can not be read, null is handed on and appStart goes without it.
 */
class BackgroundRunnable implements Runnable {

    final ActivityController controller;
    final String appVersion;

    BackgroundRunnable(final ActivityController controller, final String appVersion) {
        this.controller = controller;
        this.appVersion = appVersion;
    }

    @Override
    public void run() {
        // Stays null when the lookup fails; dispatchAdvertisingId has to accept a null info.
        Info advertisingInfo = null;
        try {
            // Any exception here, including a call made on the main thread or missing Play
            // services, ends in null.
            advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(ActivityController.activity);
        } catch (Exception e) {
            Log.w(controller.tag, "can not read the advertising id: " + e.getMessage());
        }
        // Runs on this background thread, both when the id was read and when it was not.
        controller.dispatchAdvertisingId(appVersion, advertisingInfo);
    }
}
