/*
 * Bridges a payment flow between the hosting activity, the Google Play services Wallet API and the
 * web side of the app. One shared instance comes from getInstance, which also records the calling
 * activity. The first masked wallet request lazily builds a GoogleApiClient, and that client is
 * then reused for the masked wallet, change, full wallet and transaction status calls, each tagged
 * with a fixed request code (1001, 1002, 1004). Wallet objects handed back by the caller go to
 * ActivityController for the last stored activity, while cancels and error codes become a
 * "googleWalletError" event on the WebViewEventRegistry. Only makeMaskedWalletRequest creates the
 * client, so every other Wallet call passes a null client unless it or setUpApiClient has run
 * first on this instance.
 */
package com.telbero.android.google.wallet;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.NotifyTransactionStatusRequest;
import com.google.android.gms.wallet.Wallet;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.ActivityController;
import com.telbero.android.lib.controller.WebViewEventRegistry;
import com.telbero.android.lib.model.NamedArray;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGGoogleWalletController implements ConnectionCallbacks,
		OnConnectionFailedListener, SGWalletConstants, HtmlPatterns {

	/**
	 * Holds the runtime simple class name, so log lines carry the concrete class name.
	 */
	protected String TAG = getClass().getSimpleName();
	/**
	 * Stays null until setUpApiClient runs, then is reused by every Wallet call below.
	 */
	protected GoogleApiClient mGoogleApiClient;

	/**
	 * Holds the request most recently built by makeMaskedWalletRequest.
	 */
	private MaskedWalletRequest mMaskedWalletRequest;
	/**
	 * Package-visible; set by makeFullWalletRequestToGoogle to the id of the latest full wallet
	 * request.
	 */
	String mGoogleTransactionId;

	/**
	 * Shared by all callers; sLastActivity supplies the context for building the API client and
	 * the activity handed to ActivityController, and a later getInstance call replaces it for
	 * everyone.
	 */
	private static SGGoogleWalletController sSgGoogleWalletController = null;
	private static SGActivityAbstract sLastActivity = null;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private SGGoogleWalletController() {
	}

	public void changeMaskedWallet(String googleTransactionId) {
		Log.i(TAG, "ChangeMaskedWallet with transactionId "
				+ googleTransactionId);
		// Passes an empty second id and request code 1002, which the activity receiving the result
		// can use to tell this call apart from 1001 and 1004.
		Wallet.changeMaskedWallet(mGoogleApiClient, googleTransactionId, "",
				1002);
	}

	/**
	 * Stores the given activity and returns the lastInstance of the SGGoogleWalletController.
	 * If it doesn't exist, it creates a new instance
	 */
	public static synchronized SGGoogleWalletController getInstance(SGActivityAbstract activity) {
		// Stored on every call, even when the instance already exists, so the most recent caller's
		// activity wins.
		sLastActivity = activity;
		// The method is synchronized, so two threads cannot both see null here and create two
		// instances.
		if (sSgGoogleWalletController == null) {
			sSgGoogleWalletController = new SGGoogleWalletController();
		}
		return sSgGoogleWalletController;
	}

	/**
	 * Wraps one JSON object (error, occurence, empty errorDescription) in an array, names it
	 * "googleWalletError" and dispatches it; a JSONException is only printed, and the event is
	 * still sent.
	 */
	private void dispatchGoogleWalletEvent(String occurence, String errorMessage) {
		JSONObject jsonError = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			jsonError.put("error", errorMessage);
			jsonError.put("occurence", occurence);
			jsonError.put("errorDescription", "");
			jsonArray.put(jsonError);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NamedArray event = new NamedArray(
				"googleWalletError", jsonArray);
		WebViewEventRegistry eventRegistry = WebViewEventRegistry.getInstance();
		eventRegistry.dispatchEvent(event);
	}

	/**
	 * Maps a wallet error code to the error key the web side expects. Codes not listed give the
	 * unknown error.
	 */
	public void checkErrorCode(String occurence, int errorCode) {
		String errorMessage = null;
		// For example, 406 dispatches GoogleWalletErrorSpendingLimitExceeded, while 413 and any
		// unlisted code such as 400 both give GoogleWalletErrorUnknown.
		switch (errorCode) {
		case 412:
			errorMessage = "GoogleWalletErrorUnsupportedAPIVersion";
			break;
		case 411:
			errorMessage = "GoogleWalletErrorAuthenticationFailure";
			break;
		case 409:
			errorMessage = "GoogleWalletErrorBuyerAccountError";
			break;
		case 405:
			errorMessage = "GoogleWalletErrorMerchantAccountError";
			break;
		case 402:
			errorMessage = "GoogleWalletErrorServiceUnavailable";
			break;
		case 406:
			errorMessage = "GoogleWalletErrorSpendingLimitExceeded";
			break;
		case 410:
			errorMessage = "GoogleWalletErrorInvalidTransaction";
			break;
		case 404:
			errorMessage = "GoogleWalletErrorInvalidParameters";
			break;
		case 413:
			errorMessage = "GoogleWalletErrorUnknown";
			break;
		default:
			errorMessage = "GoogleWalletErrorUnknown";
			break;
		}
		// The key is logged at error level before it reaches the web side.
		Log.e(TAG, errorMessage);
		dispatchGoogleWalletEvent(occurence, errorMessage);
	}

	public void makeFullWalletRequestToGoogle(List<SGLineItem> lineItemList,
			String googleTransactionId, String totalPrice, String currency) {
		// Remembers the id before the request is sent.
		mGoogleTransactionId = googleTransactionId;
		FullWalletRequest fullWalletRequest = SGWalletUtil
				.createFullWalletRequest(lineItemList, googleTransactionId,
						totalPrice, currency);
		// Does not call setUpApiClient, so it relies on an earlier masked wallet request having
		// built mGoogleApiClient.
		Wallet.Payments.loadFullWallet(mGoogleApiClient, fullWalletRequest,
				1004);
	}

	public void makeMaskedWalletRequest(String totalPrice, String currencyCode,
			String countryCode) {
		// Runs first so the client exists before loadMaskedWallet needs it.
		setUpApiClient();
		Log.i(TAG, "TotalPrice : " + totalPrice + " currencyCode : "
				+ currencyCode);
		mMaskedWalletRequest = SGWalletUtil.createMaskedWalletRequest(
				totalPrice, currencyCode, countryCode);
		Wallet.loadMaskedWallet(mGoogleApiClient, mMaskedWalletRequest,
				1001);
	}

	/**
	 * A successful transaction is passed on with status 1, a failed one with the error status 2
	 * (unknown reason).
	 */
	public void notifyGoogleOnTransaction(boolean transactionResult,
			String googleTransactionId) {
		// For example, true sends status 1 and false sends status 2.
		NotifyTransactionStatusRequest notifyStatusRequest = SGWalletUtil
				.createNotifyTransactionStatusRequest(googleTransactionId,
						transactionResult ? 1 : 2);

		// send transaction status to google
		Wallet.Payments.notifyTransactionStatus(mGoogleApiClient, notifyStatusRequest);
	}

	/**
	 * These three callbacks only log and change no state, so nothing here tracks or restores the
	 * connection.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		Log.e(TAG, "Connected google api client");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e(TAG, "Connection failed");
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.e(TAG, "Connection failed");
	}

	public void sendFullWalletResponseToServer(FullWallet fullWallet) {
		Log.i(TAG,
				"GoogleWalletController.. Sending fullWalletResponse to server.");
		// Forwards four values read from fullWallet.b() to onPriceChanged on the controller for
		// the last stored activity.
		ActivityController.getInstance(sLastActivity).onPriceChanged(
				fullWallet.b().b(), fullWallet.b().c(),
				fullWallet.b().d(), fullWallet.b().e()
		);
	}

	public void sendGoogleWalletCancel(String occurence) {
		Log.w(TAG, "GoogleWallet cancelled.");
		// Goes through the same error event as checkErrorCode, with a fixed cancel key.
		dispatchGoogleWalletEvent(occurence, "GoogleWalletErrorBuyerCancelled");
	}

	// sending maskedWalletRequestResponse
	public void sendGoogleWalletUpdateRequestToServer(MaskedWallet maskedWallet) {
		Log.i(TAG,
				"GoogleWalletController.. Making googleWalletUpdate to server...");

		// Forwards five masked wallet values, in the order d, f, e, c, b, to onCheckoutDetails.
		ActivityController.getInstance(sLastActivity).onCheckoutDetails(
				maskedWallet.d(),
				maskedWallet.f(),
				maskedWallet.e(), maskedWallet.c(), maskedWallet.b()
		);
	}

	public void setUpApiClient() {
		// Builds only once; the client stays bound to whichever activity was stored at build time,
		// even after getInstance records a newer one.
		if (mGoogleApiClient == null) {
			Log.e(TAG, "google api is null");
			mGoogleApiClient = new GoogleApiClient.Builder(sLastActivity)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(Wallet.API,
							new Wallet.WalletOptions.Builder()
									.a(1)
									.b(1).a())
					.b();
			// Calls c() on the fresh client right after building it; nothing here waits, and later
			// outcomes arrive through the callbacks above.
			mGoogleApiClient.c();
		}
	}
}
