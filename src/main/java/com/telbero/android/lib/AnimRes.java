/*
 * Holds int ids for animation resources, one constant per name. As static final int constants,
 * their values are copied into calling classes at compile time, so any change here needs those
 * classes rebuilt.
 */
package com.telbero.android.lib;

public final class AnimRes {

    /**
     * The 18 values rise by one from 0x7f040000 with no gaps, in the same order as the names
     * sorted alphabetically.
     */
    public final static int sg_fade_in = 0x7f040000;
    public final static int sg_fade_out = 0x7f040001;
    public final static int sg_laser_animation_horizontal = 0x7f040002;
    public final static int sg_laser_animation_vertical = 0x7f040003;
    public final static int sg_none_animation = 0x7f040004;
    public final static int sg_pull_down_in = 0x7f040005;
    public final static int sg_pull_down_out = 0x7f040006;
    public final static int sg_pull_up_in = 0x7f040007;
    public final static int sg_pull_up_out = 0x7f040008;
    public final static int sg_push_down_in = 0x7f040009;
    public final static int sg_push_up_in = 0x7f04000a;
    public final static int sg_push_up_out = 0x7f04000b;
    public final static int sg_slide_in_from_bottom = 0x7f04000c;
    public final static int sg_slide_in_left = 0x7f04000d;
    public final static int sg_slide_in_right = 0x7f04000e;
    public final static int sg_slide_out_left = 0x7f04000f;
    public final static int sg_slide_out_right = 0x7f040010;
    public final static int sg_slide_out_to_bottom = 0x7f040011;

}
