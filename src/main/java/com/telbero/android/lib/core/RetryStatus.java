package com.telbero.android.lib.core;

/**
 * Answers of the retry check for a failed request.
 */
public enum RetryStatus {
    /**
     * Retry at once.
     */
    SG_RETRY_STATUSCODE_DIRECTLY,
    /**
     * Retry after a delay.
     */
    SG_RETRY_STATUSCODE_LATER,
    /**
     * No retry.
     */
    SG_RETRY_STATUSCODE_NOT_POSSIBLE
}
