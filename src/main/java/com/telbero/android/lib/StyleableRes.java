package com.telbero.android.lib;

/**
 * Styleable attribute ids; the attribute id must match the one pinned for the same name in the
 * app's resources.
 */
public final class StyleableRes {
    public final static int[] SGSplashScreenContainer = { 0x7f010000 };
    /**
     * Index of nativeSplashScreenImageId within the SGSplashScreenContainer array.
     */
    public final static int SGSplashScreenContainer_nativeSplashScreenImageId = 0;
}
