package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.common.HtmlPatterns;

/**
 * Object representation of the dataRequest command of the web application
 * or server side.
 */
public class SGdataRequest extends SGServerCommand implements HtmlPatterns {
    private String mSerial;
    private String mPageId;
    private String mBody;
    private String mBodyContentType;

    /**
     * Constructor
     *
     * @param serial
     * @param pageId
     * @param body
     * @param bodyContentType
     */
    public SGdataRequest(String serial, String pageId, String body, String bodyContentType) {
        super();

        this.mSerial = serial;
        this.mPageId = pageId;
        this.mBody = body;
        this.mBodyContentType = bodyContentType;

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

        // Every field must be assigned before this point, because the constructor calls this
        // method right away.
        DataRequestParams params = new DataRequestParams(this, mSerial, mPageId, mBody, mBodyContentType);

        // create the json string
        mCompleteString = new Gson().toJson(params);

    }

}
