/*
 * Holds int ids for color resources, one constant per name. As static final int constants, the
 * values are inlined into callers at compile time, so changing one needs every using class
 * recompiled. The 45 values run from 0x7f0b0000 to 0x7f0b002c without gaps, and no two constants
 * share a value.
 */
package com.telbero.android.lib;

public final class ColorRes {

    /**
     * Values rise by one in listing order up to yellow at 0x7f0b0028, except for the two entries
     * noted below.
     */
    public final static int black = 0x7f0b0000;
    public final static int blue = 0x7f0b0001;
    public final static int common_action_bar_splitter = 0x7f0b0002;
    public final static int common_signin_btn_dark_text_default = 0x7f0b0003;
    public final static int common_signin_btn_dark_text_disabled = 0x7f0b0004;
    public final static int common_signin_btn_dark_text_focused = 0x7f0b0005;
    public final static int common_signin_btn_dark_text_pressed = 0x7f0b0006;
    public final static int common_signin_btn_default_background = 0x7f0b0007;
    public final static int common_signin_btn_light_text_default = 0x7f0b0008;
    public final static int common_signin_btn_light_text_disabled = 0x7f0b0009;
    public final static int common_signin_btn_light_text_focused = 0x7f0b000a;
    public final static int common_signin_btn_light_text_pressed = 0x7f0b000b;
    /**
     * These two sit among the lower values in the listing but carry 0x7f0b0029 and 0x7f0b002a, so
     * position in the class says nothing about the number.
     */
    public final static int common_signin_btn_text_dark = 0x7f0b0029;
    public final static int common_signin_btn_text_light = 0x7f0b002a;
    public final static int gray = 0x7f0b000c;
    public final static int gray_dark_gray = 0x7f0b000d;
    public final static int gray_light_gray = 0x7f0b000e;
    public final static int gray_light_gray_transparent = 0x7f0b000f;
    public final static int gray_medium_gray = 0x7f0b0010;
    public final static int gray_medium_gray2 = 0x7f0b0011;
    public final static int green = 0x7f0b0012;
    public final static int red = 0x7f0b0013;
    public final static int transparent = 0x7f0b0014;
    public final static int transparent_half_transparent = 0x7f0b0015;
    public final static int viewfinder_border = 0x7f0b0016;
    public final static int viewfinder_laser = 0x7f0b0017;
    public final static int viewfinder_mask = 0x7f0b0018;
    public final static int wallet_bright_foreground_disabled_holo_light = 0x7f0b0019;
    public final static int wallet_bright_foreground_holo_dark = 0x7f0b001a;
    public final static int wallet_bright_foreground_holo_light = 0x7f0b001b;
    public final static int wallet_dim_foreground_disabled_holo_dark = 0x7f0b001c;
    public final static int wallet_dim_foreground_holo_dark = 0x7f0b001d;
    public final static int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f0b001e;
    public final static int wallet_dim_foreground_inverse_holo_dark = 0x7f0b001f;
    public final static int wallet_highlighted_text_holo_dark = 0x7f0b0020;
    public final static int wallet_highlighted_text_holo_light = 0x7f0b0021;
    public final static int wallet_hint_foreground_holo_dark = 0x7f0b0022;
    public final static int wallet_hint_foreground_holo_light = 0x7f0b0023;
    public final static int wallet_holo_blue_light = 0x7f0b0024;
    public final static int wallet_link_text_light = 0x7f0b0025;
    public final static int white = 0x7f0b0026;
    public final static int white_half_transparent = 0x7f0b0027;
    public final static int yellow = 0x7f0b0028;
    /**
     * These continue the sequence after 0x7f0b002a, making them the two highest values.
     */
    public final static int wallet_primary_text_holo_light = 0x7f0b002b;
    public final static int wallet_secondary_text_holo_dark = 0x7f0b002c;

}
