/*
 * Enum of five notification presentation types; declaration order sets each ordinal.
 */
package com.telbero.android.lib.common;

public enum NotificationPresentationType {
    PRESENTATION_CENTERED_FADE,
    PRESENTATION_LEFT_TO_RIGHT,
    PRESENTATION_TOP_TO_BOTTOM,
    PRESENTATION_PUSH_TOP,
    PRESENTATION_PUSH_BOTTOM
}
