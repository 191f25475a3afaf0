/*
 * Holds int ids for style resources, one per name, inlined into callers at compile time. The
 * values span 0x7f0a0000 to 0x7f0a0014, with 0x7f0a0004 unused here, and the listing is not in
 * numeric order.
 */
package com.telbero.android.lib;

public final class StyleRes {

    public final static int AppBaseTheme = 0x7f0a0000;
    public final static int AppTheme = 0x7f0a0001;
    public final static int ButtonBikestore = 0x7f0a0002;
    public final static int Theme_IAPTheme = 0x7f0a0003;
    /**
     * Listed fifth but holds 0x7f0a0010, which falls between sgDialogTopToBottom and
     * sgWindowAnimationCenteredFade numerically.
     */
    public final static int sgNoActionBar = 0x7f0a0010;
    public final static int WalletFragmentDefaultButtonTextAppearance = 0x7f0a0005;
    public final static int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f0a0006;
    public final static int WalletFragmentDefaultDetailsTextAppearance = 0x7f0a0007;
    public final static int WalletFragmentDefaultStyle = 0x7f0a0008;
    public final static int WalletFragmentDetailsHeaderTextAppearance = 0x7f0a0009;
    public final static int WalletFragmentDetailsTextAppearance = 0x7f0a000a;
    /**
     * From here the values rise by one in listing order, apart from the gap that sgNoActionBar
     * fills.
     */
    public final static int sgDialogCenteredFade = 0x7f0a000b;
    public final static int sgDialogLeftToRight = 0x7f0a000c;
    public final static int sgDialogNoTitleTheme = 0x7f0a000d;
    public final static int sgDialogNone = 0x7f0a000e;
    public final static int sgDialogTopToBottom = 0x7f0a000f;
    public final static int sgWindowAnimationCenteredFade = 0x7f0a0011;
    public final static int sgWindowAnimationLeftToRight = 0x7f0a0012;
    public final static int sgWindowAnimationNone = 0x7f0a0013;
    public final static int sgWindowAnimationTopToBottom = 0x7f0a0014;

}
