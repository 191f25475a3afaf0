/*
 * Shared protocol strings and settings for the socket package: header names, fixed header values,
 * request-line pieces, the line terminator, the retry delay and the status-line pattern.
 */
package com.telbero.android.lib.core.socket;

import java.util.regex.Pattern;

public class ProtocolConstants {

    /**
     * Header names are lower case because ResponseReader lowercases received keys before looking
     * them up with these.
     */
    protected static String hostHeader = "host";
    protected static String statusCodeHeader = "status-code";
    protected static String contentTypeHeader = "content-type";
    protected static String apiHeader = "x-telbero-api";
    protected static String transferEncodingHeader = "transfer-encoding";
    protected static String connectionHeader = "connection";
    protected static String serverSerialHeader = "x-telbero-api-sserial";
    protected static String clientSerialHeader = "x-telbero-api-cserial";
    protected static String clientIdHeader = "x-telbero-api-cid";
    protected static String setCookieHeader = "set-cookie";

    protected static String jsonContentType = "application/json; charset=utf8";
    /**
     * Sent as the api header value, and compared with a response's api header after that value has
     * been lowercased, so it must stay lower case.
     */
    protected static String brofistValue = "brofist";
    protected static String chunkedValue = "chunked";
    protected static String closeValue = "close";

    protected static String postPrefix = "POST ";
    protected static String httpVersionSuffix = " HTTP/1.1";

    protected static String lineBreak = "\r\n";
    protected static long reconnectDelayMillis = 5000;
    
    /**
     * Captures the three-digit status code from an HTTP/1.0 or 1.1 status line, with or without a
     * reason phrase, ignoring case; group 1 becomes the status-code entry.
     */
    protected static Pattern statusLinePattern = Pattern.compile("http\\/1\\.[10] (\\d{3})( .*)?", Pattern.CASE_INSENSITIVE);
}
