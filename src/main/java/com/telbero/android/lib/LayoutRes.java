/*
 * Holds int ids for layout resources, one per name, inlined into callers at compile time. The
 * twelve values rise by one from 0x7f030002 to 0x7f03000d, following the names in alphabetical
 * order.
 */
package com.telbero.android.lib;

public final class LayoutRes {

    public final static int sg_dialog_serverconfig = 0x7f030002;
    public final static int sg_fragment_scanner_layout = 0x7f030003;
    public final static int sg_fragment_webview_container = 0x7f030004;
    public final static int sg_layer_alert = 0x7f030005;
    public final static int sg_layer_button = 0x7f030006;
    public final static int sg_layer_loading = 0x7f030007;
    public final static int sg_layer_notification = 0x7f030008;
    public final static int sg_push_notification_overlay = 0x7f030009;
    public final static int sg_scanner_layout = 0x7f03000a;
    public final static int sg_splashscreen_container = 0x7f03000b;
    public final static int sg_webview_container = 0x7f03000c;
    public final static int sg_webview_container_simple = 0x7f03000d;

}
