/*
 * Enum naming two sides, left and right, by lowercase constants.
 */
package com.telbero.android.lib.common;

public enum MenuSide {
    left,
    right
}
