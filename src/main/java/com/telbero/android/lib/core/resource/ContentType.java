package com.telbero.android.lib.core.resource;

/**
 * Kinds of text content passed with onContentLoaded.
 */
public enum ContentType {
    SG_STRING_CONTENT_TYPE_HTML,
    SG_STRING_CONTENT_TYPE_CSS,
    SG_STRING_CONTENT_TYPE_JAVASCRIPT
}
