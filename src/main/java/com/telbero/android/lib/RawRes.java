/*
 * Holds three int ids for raw resources, inlined into callers at compile time.
 */
package com.telbero.android.lib;

public final class RawRes {

    public final static int defaultsplashscreen = 0x7f060001;
    public final static int keystore = 0x7f060002;
    public final static int telbero_bks_neu = 0x7f060003;

}
