package com.telbero.android.lib.controller;

import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Sends the advertising id with the app version, or null when no Info is available, and then
 * flushes local storage.
 */
class AdvertisingIdRunnable implements Runnable {

    final ActivityController controller;
    final Info advertisingInfo;
    final String appVersion;

    AdvertisingIdRunnable(final ActivityController controller, final Info advertisingInfo,
            final String appVersion) {
        this.controller = controller;
        this.advertisingInfo = advertisingInfo;
        this.appVersion = appVersion;
    }

    @Override
    public void run() {
        String advertisingId = null;

        if (advertisingInfo != null) {
            advertisingId = advertisingInfo.getId();
        }
        controller.dispatcher.postAppStart(controller, SGActivityAbstract.getApiUrl(), appVersion,
                advertisingId);

        // Runs after the send call returns and uses the shared static activity of
        // ActivityController.
        ActivityController.activity.flushLocalStorage();
    }
}
