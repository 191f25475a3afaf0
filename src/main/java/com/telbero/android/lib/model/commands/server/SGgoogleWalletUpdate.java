package com.telbero.android.lib.model.commands.server;

import com.google.android.gms.wallet.Address;
import com.google.gson.Gson;
import com.telbero.android.google.wallet.SGGoogleWalletAddress;
import com.telbero.android.lib.common.HtmlPatterns;

/**
 * Object representation of the googleWalletUpdate command of the web application
 * or server side.
 */
public class SGgoogleWalletUpdate extends SGServerCommand implements HtmlPatterns {

    /**
     * the email
     */
    private String mail;

    /**
     * the google address objects
     */
    private SGGoogleWalletAddress mShippingAddress;
    private SGGoogleWalletAddress mBillingAddress;

    /**
     * general payment descriptions
     */
    private String[] paymentDescriptions;

    /**
     * google transaction id
     */
    private String googleTransactionId;

    /**
     * main constructor
     *
     * @param mail
     * @param ShippingAddress
     * @param BillingAddress
     * @param paymentDescriptions
     * @param googleTransactionId
     */
    public SGgoogleWalletUpdate(String mail, Address ShippingAddress, Address BillingAddress,
                                String[] paymentDescriptions, String googleTransactionId) {
        super();

        this.mail = mail;
        // Both addresses are wrapped straight away; what happens with a null Address depends on
        // SGGoogleWalletAddress.
        mShippingAddress = new SGGoogleWalletAddress(ShippingAddress);
        mBillingAddress = new SGGoogleWalletAddress(BillingAddress);
        // The array is kept by reference, so changes made by the caller before createJSONString
        // runs are included.
        this.paymentDescriptions = paymentDescriptions;
        this.googleTransactionId = googleTransactionId;

        // create the json string
        createJSONString();

        // add the json string to the object
        addParameter("sgcommand_json_string", this.getJsonParamsString());
    }

    /**
     * Method creates the request string for this object.
     */
    @Override
    public void createJSONString() {

        // Uses the wrapped address objects, not the Address instances that were passed in.
        SGgoogleWalletUpdate$googleWalletUpdate googleWalletUpdate = new SGgoogleWalletUpdate$googleWalletUpdate(this, mail, mShippingAddress, mBillingAddress,
                                                                       paymentDescriptions, googleTransactionId);
        // create the json string
        mCompleteString = new Gson().toJson(googleWalletUpdate);

    }

}
