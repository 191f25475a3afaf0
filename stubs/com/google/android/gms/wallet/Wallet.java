// Stand-in for Play services' wallet API (Wallet, Wallet.Payments, Wallet.WalletOptions) and for
// the wallet screen the buyer answers in. Each request comes back to the calling activity's
// onActivityResult under the request code it was made with, as the wallet screen's result:
// a request with unusable parameters gets the invalid-parameters error; otherwise the buyer's
// answer, which is "unpaid" (the buyer leaves the wallet without paying, RESULT_CANCELED) unless a
// test has set the answer for the next request with setNextAnswer.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

public final class Wallet {

    public static final Api<WalletOptions> API = new Api<WalletOptions>("Wallet.API");

    /**
     * Result code of a wallet screen that ended with an error; the error code is in the extras.
     */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    private static final int ERROR_CODE_INVALID_PARAMETERS = 404;

    private static final String EXTRA_MASKED_WALLET = "com.google.android.gms.wallet.EXTRA_MASKED_WALLET";
    private static final String EXTRA_FULL_WALLET = "com.google.android.gms.wallet.EXTRA_FULL_WALLET";
    private static final String EXTRA_ERROR_CODE = "com.google.android.gms.wallet.EXTRA_ERROR_CODE";

    private static final String TAG = "Wallet";
    private static final Pattern PRICE = Pattern.compile("\\d+(\\.\\d{1,2})?");
    private static final Pattern CURRENCY = Pattern.compile("[A-Z]{3}");

    private static int nextResultCode = Activity.RESULT_CANCELED;
    private static Parcelable nextWallet = null;
    private static int nextErrorCode = 0;

    private Wallet() {
    }

    /**
     * Sets how the buyer answers the next wallet request (only that one): the result code, the
     * masked or full wallet returned with RESULT_OK, and the error code returned with RESULT_ERROR.
     */
    public static synchronized void setNextAnswer(int resultCode, Parcelable wallet, int errorCode) {
        nextResultCode = resultCode;
        nextWallet = wallet;
        nextErrorCode = errorCode;
    }

    public static void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode) {
        if (request != null) {
            Log.i(TAG, "masked wallet request of " + request.getMerchantName() + " for "
                    + request.getEstimatedTotalPrice() + " " + request.getCurrencyCode());
        }
        boolean valid = request != null && isPrice(request.getEstimatedTotalPrice())
                && isCurrency(request.getCurrencyCode());
        answer(client, requestCode, valid);
    }

    public static void changeMaskedWallet(GoogleApiClient client, String googleTransactionId,
                                          String merchantTransactionId, int requestCode) {
        answer(client, requestCode, googleTransactionId != null && googleTransactionId.length() > 0);
    }

    public static final class Payments {

        private Payments() {
        }

        public static void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode) {
            boolean valid = request != null && request.getGoogleTransactionId() != null
                    && request.getGoogleTransactionId().length() > 0 && isPrice(request.getTotalPrice())
                    && isCurrency(request.getCurrencyCode());
            if (valid) {
                for (LineItem lineItem : request.getLineItems()) {
                    valid &= lineItem.getTotalPrice() == null || isPrice(lineItem.getTotalPrice());
                }
            }
            answer(client, requestCode, valid);
        }

        public static void notifyTransactionStatus(GoogleApiClient client, final NotifyTransactionStatusRequest request) {
            checkClient(client);
            client.enqueue(new Runnable() {
                @Override
                public void run() {
                    // This stub only logs the status, while Play services sends it to the wallet
                    // service.
                    Log.i(TAG, "transaction " + request.getGoogleTransactionId() + " ended with status "
                            + request.getStatus());
                }
            });
        }
    }

    public static final class WalletOptions {

        private final int environment;
        private final int theme;

        private WalletOptions(Builder builder) {
            this.environment = builder.environment;
            this.theme = builder.theme;
        }

        public static final class Builder {

            private int environment = 0;
            private int theme = 0;

            /**
             * Sets the environment the wallet runs in.
             */
            public Builder a(int environment) {
                this.environment = environment;
                return this;
            }

            /**
             * Sets the theme of the wallet screens.
             */
            public Builder b(int theme) {
                this.theme = theme;
                return this;
            }

            public WalletOptions a() {
                return new WalletOptions(this);
            }
        }
    }

    private static boolean isPrice(String price) {
        return price != null && PRICE.matcher(price).matches();
    }

    private static boolean isCurrency(String currencyCode) {
        return currencyCode != null && CURRENCY.matcher(currencyCode).matches();
    }

    private static void checkClient(GoogleApiClient client) {
        if (!client.hasApi(API)) {
            throw new IllegalStateException("GoogleApiClient is not configured to use " + API.getName());
        }
    }

    /**
     * Takes the buyer's answer for this request and hands it to the activity of the client once the
     * client is connected.
     */
    private static void answer(final GoogleApiClient client, final int requestCode, boolean validRequest) {
        checkClient(client);
        final int resultCode;
        final Intent data;
        synchronized (Wallet.class) {
            if (!validRequest) {
                resultCode = RESULT_ERROR;
                data = new Intent().putExtra(EXTRA_ERROR_CODE, ERROR_CODE_INVALID_PARAMETERS);
            } else {
                resultCode = nextResultCode;
                if (resultCode == Activity.RESULT_OK && nextWallet instanceof FullWallet) {
                    data = new Intent().putExtra(EXTRA_FULL_WALLET, nextWallet);
                } else if (resultCode == Activity.RESULT_OK && nextWallet != null) {
                    data = new Intent().putExtra(EXTRA_MASKED_WALLET, nextWallet);
                } else if (resultCode == RESULT_ERROR) {
                    data = new Intent().putExtra(EXTRA_ERROR_CODE, nextErrorCode);
                } else {
                    data = null;
                }
                setNextAnswer(Activity.RESULT_CANCELED, null, 0);
            }
        }
        client.enqueue(new Runnable() {
            @Override
            public void run() {
                deliverResult(client, requestCode, resultCode, data);
            }
        });
    }

    private static void deliverResult(GoogleApiClient client, int requestCode, int resultCode, Intent data) {
        if (!(client.getContext() instanceof Activity)) {
            Log.w(TAG, "wallet result " + requestCode + " dropped: the client was not built with an activity");
            return;
        }
        Activity activity = (Activity) client.getContext();
        if (activity.isFinishing()) {
            Log.w(TAG, "wallet result " + requestCode + " dropped: the activity is finishing");
            return;
        }
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                    Intent.class);
            onActivityResult.setAccessible(true);
            // onActivityResult is called directly here, in whatever state the activity is in. The
            // platform delivers an activity result just before the activity resumes.
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can not deliver the wallet result", e);
        }
    }
}
