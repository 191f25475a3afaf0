package com.telbero.android.lib.core;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.SGActivityAbstract;

import org.json.JSONObject;

public class SGRequestValidator implements HtmlPatterns {

    /**
     * The static reference keeps the most recently passed non-null activity; a null argument never
     * clears it.
     */
    private static SGActivityAbstract activity;
    private static SGRequestValidator instance;
    private String                    logTag = this.getClass().getSimpleName();

    private SGRequestValidator() {
    }

    public static synchronized SGRequestValidator getInstance(SGActivityAbstract activity) {
        if (activity != null) {
            SGRequestValidator.activity = activity;
        }
        if (instance == null) {
            instance = new SGRequestValidator();
        }
        return instance;
    }

    /**
     * Only URLs from trusted domains need a key of at least 10 characters. A null URL, or one from
     * any other domain, always passes.
     */
    public boolean isValidKey(String url, String keyParameter) {
        // let URLs pass through that are not to be used for telbero
        if (url != null && SGActivityAbstract.isTrustedDomain(url)) {
            // but require a key of at least 10 characters for the others

            if (keyParameter == null || keyParameter != null && keyParameter.length() < 10) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether the given JSON can be parsed as commands.
     */
    public boolean isValidCommandJson(JSONObject json) {
        // Valid only if constructing SGCommands throws no exception; a null JSON object is
        // invalid.
        boolean validCommandJson = false;
        if(json != null){
            try {
                new SGCommands(json);
                validCommandJson = true;
            } catch (Exception e) {
            }
        }
        return validCommandJson;
    }


}
