/*
 * Enum of six presentation types: background, foreground, push-in, each left or right.
 */
package com.telbero.android.lib.common;

public enum PresentationType {
    backgroundLeft,
    backgroundRight,
    foregroundLeft,
    foregroundRight,
    pushInFromLeft,
    pushInFromRight
}
