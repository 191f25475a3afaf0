/*
 * Singleton controller that forwards activity-side events (app start, wallet, location, push) to
 * the core dispatcher and turns JSON responses into commands for the current activity. getInstance
 * records the most recent non-null activity in a static field that this class and
 * AdvertisingIdRunnable both read. The dispatcher is fetched only once, in the constructor, using
 * whatever activity was stored by the first getInstance call. Each outgoing post passes this
 * controller as the listener, along with the activity's API URL.
 */
package com.telbero.android.lib.controller;

import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;
import com.google.android.gms.wallet.Address;
import com.telbero.android.lib.controller.Interface.WalletCallback;
import com.telbero.android.lib.core.RequestManager;
import com.telbero.android.lib.core.resource.ActionListener;
import com.telbero.android.lib.core.resource.CoreCallback;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.SGActivityAbstract;

import org.json.JSONObject;

public class ActivityController implements WalletCallback, ActionListener {

    protected String tag = this.getClass().getSimpleName();
    CoreCallback dispatcher;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed controller to another thread.
     */
    private static volatile ActivityController instance = null;
    /**
     * Shared by every caller of getInstance and read by AdvertisingIdRunnable when it flushes
     * local storage.
     */
    static SGActivityAbstract activity = null;

    private ActivityController() {
        // Built once; storing a different activity later does not refresh the dispatcher.
        dispatcher = RequestManager.getInstance(activity);
    }

    /**
     * The singleton controller related to corresponding activity
     *
     * @param activity
     * @return an controller object for specified activity
     */
    public static ActivityController getInstance(final SGActivityAbstract activity) {
        // A null argument keeps the previously stored activity, so code without an activity can
        // still reach the controller.
        if (activity != null) {
            ActivityController.activity = activity;
        }
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two racing threads from both constructing one.
        if (ActivityController.instance == null) {
            synchronized (ActivityController.class) {
                if (ActivityController.instance == null) {
                    ActivityController.instance = new ActivityController();
                }
            }
        }
        return instance;
    }

    /**
     * Dispatch advertising id to telbero core via {@link com.telbero.android.lib.core.RequestManager}
     *
     * @param appVersion
     * @param advertisingInfo
     */
    final void dispatchAdvertisingId(final String appVersion,
            final Info advertisingInfo) {
        // The runnable posts the app start with the advertising id (null when advertisingInfo is
        // null) and then flushes the activity's local storage, on the UI thread.
        activity.runOnUiThread(new AdvertisingIdRunnable(this, advertisingInfo, appVersion));
    }

    /**
     * Runs a {@link BackgroundRunnable} for the given app version on a new thread.
     */
    private void runInBackground(final String appVersion) {
        final Thread thread = new Thread(new BackgroundRunnable(this, appVersion));
        // Every call starts a separate thread, and nothing waits for it, so initialize returns
        // immediately.
        thread.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(final String appVersion) {
        runInBackground(appVersion);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEventData(final String webViewUniqueIdentifier, final int bytes,
            final String downloadSpeed, final String uploadSpeed) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheckoutDetails(final String eventId, final Address billingAddress,
            final Address shippingAddress, final String[] legalAddresses, final String currencyCode) {
        dispatcher.postGoogleWalletUpdate(this, SGActivityAbstract.getApiUrl(), eventId, billingAddress,
                shippingAddress, legalAddresses, currencyCode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onJsonResponse(String eventId, final Object jsonData, final long callbackUid) {
        // Only a JSONObject is accepted; null or any other type, such as a JSONArray, is dropped
        // silently.
        if (jsonData == null || !(jsonData instanceof JSONObject)) {
            return;
        }

        final JSONObject json = (JSONObject) jsonData;
        // Commands are not delivered when no activity is stored or the stored one is finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.delegateSGCommands(new SGCommands(json));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPriceChanged(final String eventId, final String currency, final int newPrice,
            final int quantity) {
        dispatcher.postGoogleWalletFullWalletResponse(this, SGActivityAbstract.getApiUrl(), eventId, currency, newPrice,
                quantity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageLoaded(final String eventId, final String baseUrl, final String htmlData,
            final boolean cached) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendLocationServiceStatus(final boolean state) {
        dispatcher.postLocationServiceStatusDidChange(this, SGActivityAbstract.getApiUrl(), state);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendLocation(final boolean success, final double latitude, final double longitude,
            final float altitude) {
        dispatcher.postSetLocation(this, SGActivityAbstract.getApiUrl(), success, latitude, longitude, altitude);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendPushToken(final String eventId) {
        dispatcher.postSetPushToken(this, SGActivityAbstract.getApiUrl(), eventId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void openPushNotification(final String eventId) {
        dispatcher.postOpenPushNotification(this, SGActivityAbstract.getApiUrl(), eventId);
    }

}
