package com.telbero.android.lib.core.resource;

/**
 * Class with no members; nothing in the shown code refers to it.
 */
public class EmptyHolder {
}
