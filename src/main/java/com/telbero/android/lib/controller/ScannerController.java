package com.telbero.android.lib.controller;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Simple singleton instance of controller object that manages the scanner
 * interaction.
 */
public class ScannerController implements HtmlPatterns {

    /**
     * Holds the on and off values the scanner is expected to send, plus an enabled flag; nothing
     * here reads or compares the values.
     */
    protected String tag = this.getClass().getSimpleName();
    private static ScannerController instance = null;
    private static SGActivityAbstract activity = null;

    /**
     * Not read anywhere in this class.
     */
    private String deviceType = "scanner";
    /**
     * Defaults are "on" and "off" until setOnValue or setOffValue overrides them; a null argument
     * is stored unchanged.
     */
    private String onValue = "on";
    private String offValue = "off";
    private boolean enabled = false;

    private ScannerController() {

    }

    /**
     * Get the singleton instance of controller object.
     * 
     * @param activity
     * @return
     */
    public static synchronized ScannerController getInstance(final SGActivityAbstract activity) {
        // Each call replaces the stored activity, even with null; the method is synchronized, so
        // the check and create run as a single step.
        ScannerController.activity = activity;
        if (instance == null) {
            instance = new ScannerController();
        }
        return instance;
    }

    /**
     * Overwrite the default on-value, the scanner is supposed to send.
     * 
     * @param onValue
     */
    public void setOnValue(final String onValue) {
        this.onValue = onValue;
    }

    /**
     * (De)activate the scanner controller.
     * 
     * @param enabled
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Get the current flag state of scanner controller.
     * 
     * @return
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Get the currently set on-value of scanner controller.
     * 
     * @return
     */
    public String getOnValue() {
        return onValue;
    }

    /**
     * Overwrite the default off-value, the scanner is supposed to send.
     * 
     * @param offValue
     */
    public void setOffValue(final String offValue) {
        this.offValue = offValue;

    }

    /**
     * Get the currently set off-value of scanner controller.
     * 
     * @return
     */
    public String getOffValue() {
        return offValue;
    }

}
