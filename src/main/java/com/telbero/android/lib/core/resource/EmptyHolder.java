package com.telbero.android.lib.core.resource;

/**
 * Class with no members; nothing refers to it.
 */
public class EmptyHolder {
}
