/*
 * Holds int ids for view and other id resources, looked up by name. Being static final int
 * constants, they are inlined into callers at compile time. All 81 values are distinct, but they
 * are neither listed in numeric order nor contiguous; some numbers between them, such as
 * 0x7f0c0002 to 0x7f0c0007, are not used here.
 */
package com.telbero.android.lib;

public final class IdRes {

    /**
     * The first group rises in value, with gaps, from auto_focus at 0x7f0c0001 to widthBeforeHide
     * at 0x7f0c002e.
     */
    public final static int auto_focus = 0x7f0c0001;
    public final static int decode = 0x7f0c000a;
    public final static int decode_failed = 0x7f0c000b;
    public final static int decode_succeeded = 0x7f0c000c;
    public final static int encode_failed = 0x7f0c000d;
    public final static int encode_succeeded = 0x7f0c000e;
    public final static int heightBeforeHide = 0x7f0c0011;
    public final static int launch_product_query = 0x7f0c0018;
    public final static int mainWebView = 0x7f0c001a;
    public final static int quit = 0x7f0c0025;
    public final static int restart_preview = 0x7f0c0026;
    public final static int return_scan_result = 0x7f0c0027;
    public final static int selected_view = 0x7f0c002b;
    public final static int widthBeforeHide = 0x7f0c002e;
    /**
     * From here the order breaks: rlButtonWrapper at 0x7f0c0069 comes before selectionDetails at
     * 0x7f0c0042, so find a constant by name, not by its neighbours.
     */
    public final static int rlButtonWrapper = 0x7f0c0069;
    public final static int rlFrameWrapper = 0x7f0c006d;
    public final static int selectionDetails = 0x7f0c0042;
    public final static int tvApiServerUrl = 0x7f0c0060;
    public final static int tvAppIdentifier = 0x7f0c005e;
    public final static int tvLayerType = 0x7f0c0062;
    public final static int buyButton = 0x7f0c0041;
    public final static int match_parent = 0x7f0c0043;
    public final static int wrap_content = 0x7f0c0044;
    public final static int book_now = 0x7f0c0045;
    public final static int buy_now = 0x7f0c0046;
    public final static int buy_with = 0x7f0c0047;
    public final static int buy_with_google = 0x7f0c0048;
    /**
     * Listed before logo_only although its value is one higher, and donate_with below comes lower
     * still.
     */
    public final static int classic = 0x7f0c004c;
    public final static int logo_only = 0x7f0c004b;
    public final static int donate_with = 0x7f0c0049;
    public final static int donate_with_google = 0x7f0c004a;
    public final static int google_wallet_classic = 0x7f0c004d;
    public final static int google_wallet_grayscale = 0x7f0c004e;
    public final static int google_wallet_monochrome = 0x7f0c004f;
    public final static int grayscale = 0x7f0c0050;
    public final static int monochrome = 0x7f0c0051;
    /**
     * Values 0x7f0c002f to 0x7f0c0040 are spread over this block out of order; none is the lowest
     * of the run.
     */
    public final static int none = 0x7f0c002f;
    public final static int adjust_height = 0x7f0c0031;
    public final static int adjust_width = 0x7f0c0032;
    public final static int slide = 0x7f0c0030;
    public final static int fullscreen = 0x7f0c0039;
    public final static int left = 0x7f0c0037;
    public final static int right = 0x7f0c0038;
    public final static int margin = 0x7f0c003a;
    public final static int holo_dark = 0x7f0c003b;
    public final static int holo_light = 0x7f0c003c;
    public final static int production = 0x7f0c003d;
    public final static int sandbox = 0x7f0c003e;
    public final static int strict_sandbox = 0x7f0c003f;
    public final static int test = 0x7f0c0040;
    public final static int hybrid = 0x7f0c0033;
    public final static int normal = 0x7f0c0034;
    public final static int satellite = 0x7f0c0035;
    public final static int terrain = 0x7f0c0036;
    /**
     * The last entries fill 0x7f0c005e to 0x7f0c007c in mixed order.
     */
    public final static int wvSplashScreen = 0x7f0c007b;
    public final static int wvMain = 0x7f0c007c;
    public final static int pbLoading = 0x7f0c0074;
    public final static int svButtonWrapper = 0x7f0c0070;
    public final static int tvAlertHeader = 0x7f0c006f;
    public final static int tvAlertMessage = 0x7f0c0071;
    public final static int llAlertBtnWrapper = 0x7f0c0072;
    public final static int rlLoadingWrapper = 0x7f0c0073;
    public final static int tvLoadingText = 0x7f0c0075;
    public final static int tvPushOverlayLoadingText = 0x7f0c0076;
    public final static int progressBar = 0x7f0c0077;
    public final static int ivSplashScreen = 0x7f0c007a;
    public final static int sgWebViewScanner = 0x7f0c0079;
    public final static int zxing_scanner_view = 0x7f0c0078;
    public final static int zxing_scanner_view_fragment = 0x7f0c006c;
    public final static int cbSaveConfig = 0x7f0c0068;
    public final static int cbIgnoreCache = 0x7f0c0067;
    public final static int btnConfirmInput = 0x7f0c006a;
    public final static int btnCancelInput = 0x7f0c006b;
    public final static int rlContentWrapper = 0x7f0c006e;
    public final static int etAppIdentifier = 0x7f0c005f;
    public final static int etApiServerUrl = 0x7f0c0061;
    public final static int rbHardware = 0x7f0c0065;
    public final static int radioGroupContainer = 0x7f0c0063;
    public final static int rbSoftware = 0x7f0c0064;
    public final static int rbNone = 0x7f0c0066;
    /**
     * Listed last yet holds the second smallest value in the class.
     */
    public final static int contentLayoutId = 0x7f0c0008;

}
