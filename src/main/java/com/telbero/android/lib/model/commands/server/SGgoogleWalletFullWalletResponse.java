package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.common.HtmlPatterns;

/**
 * Object representation of the googleWalletFullWalletResponse command of the web application
 * or server side.
 */
public class SGgoogleWalletFullWalletResponse extends SGServerCommand implements HtmlPatterns {


    /**
     * karten daten
     */
    private String pan;
    private String cvn;
    private int expMonth;
    private int expYear;

    /**
     * main constructor
     *
     * @param pan
     * @param cvn
     * @param expMonth
     * @param expYear
     */
    public SGgoogleWalletFullWalletResponse(String pan, String cvn, int expMonth, int expYear) {
        super();

        // The card values are serialized into the JSON string parameter, so they stay in this
        // command object for as long as it lives.
        this.pan = pan;
        this.cvn = cvn;
        this.expMonth = expMonth;
        this.expYear = expYear;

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

        // The card object is wrapped in the response object, and the JSON is built from that outer
        // wrapper.
        SGgoogleWalletFullWalletResponse$creditCard creditCard = new SGgoogleWalletFullWalletResponse$creditCard(this, pan, cvn, expMonth, expYear);
        SGgoogleWalletFullWalletResponse$googleWalletFullWalletResponse fullWalletResponse = new SGgoogleWalletFullWalletResponse$googleWalletFullWalletResponse(this, creditCard);

        // create the json string
        mCompleteString = new Gson().toJson(fullWalletResponse);

    }

}
