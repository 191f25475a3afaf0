/*
 * Shared regular expressions for pulling script, image, stylesheet and CSS url() references out of
 * page markup. They are exposed as interface constants, so every implementing class sees them
 * unqualified.
 */
package com.telbero.android.lib.common;

import android.os.Build;

import java.util.regex.Pattern;

public interface HtmlPatterns {

    public Pattern imgSrcPattern = Pattern.compile("<img.*?src=[\"'](.*?)[\"']");
    /**
     * Quotes around the url(...) argument are optional, and the lazy group stops at the first
     * closing parenthesis.
     */
    public Pattern cssUrlPattern = Pattern.compile("url\\([\"']?(.*?)[\"']?\\)");
    public Pattern linkHrefPattern = Pattern.compile("<link.*?href=[\"'](.*?)[\"']");
    public Pattern versionPattern = Pattern.compile("(\\d+)\\.(\\d+)\\)?");
    public Pattern jsScriptPattern = Pattern.compile("<script.*?type=[\"']text/javascript[\"'].*?src=[\"'](.*?)[\"']");
    public Pattern parentDirPattern = Pattern.compile("\\.\\./");
    /**
     * Evaluated once, when the interface is first initialized.
     */
    public boolean isPreHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

}
