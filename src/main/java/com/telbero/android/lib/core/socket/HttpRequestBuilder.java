/*
 * Builds the raw text of an HTTP/1.1 POST for the socket connection. buildHeaders produces the
 * request line and header block, and buildRequest wraps a JSON payload as one chunk of chunked
 * transfer encoding, with or without those headers in front. parseHex is the reverse step, used by
 * the reader to recognise chunk-size lines.
 */
package com.telbero.android.lib.core.socket;

import android.util.Log;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

public class HttpRequestBuilder {
	private static String logTag = "SGServerConnectionUtil";
	/**
	 * Returns -1 for text that is not base 16, which callers treat as not a size line; e.g. "1a"
	 * gives 26 and "{" gives -1.
	 */
	public static int parseHex(String line) {
		int ret = -1;
		try {
			ret = Integer.parseInt(line, 16);
		} catch(NumberFormatException e) {
				Log.w(logTag, "Cannot parse following string to integer : "
						+ line);
		}
		return ret;
	}
	
	public static String buildHeaders(String host,
			String path, String clientId, int clientSerial, int serverSerial, List<HttpCookie> cookieArray) {
		// A HashMap puts the headers on the wire in its iteration order, not the order of these
		// puts; each key carries its own trailing colon.
		HashMap<String, String> reqHeaderMap = new HashMap<String, String>();
		reqHeaderMap.put(ProtocolConstants.hostHeader + ":", host);
		reqHeaderMap.put(ProtocolConstants.contentTypeHeader + ":",
                ProtocolConstants.jsonContentType);
		reqHeaderMap.put(ProtocolConstants.apiHeader + ":",
                ProtocolConstants.brofistValue);
		reqHeaderMap.put(ProtocolConstants.transferEncodingHeader + ":",
                ProtocolConstants.chunkedValue);
		reqHeaderMap.put(ProtocolConstants.connectionHeader + ":",
                ProtocolConstants.closeValue);
		if (clientSerial > 0) {
			reqHeaderMap.put(ProtocolConstants.clientSerialHeader + ":",
                    Integer.toString(clientSerial));
		}
		
		if (clientId != null) {
			reqHeaderMap.put(ProtocolConstants.clientIdHeader + ":",
                    clientId);
		}
		// Gives one value such as "a=1;b=2;", trailing semicolon included; an empty list adds no
		// cookie header.
		StringBuilder cookieString = new StringBuilder();
		for (HttpCookie cookie : cookieArray) {
            cookieString.append(cookie.getName() + "=" + cookie.getValue() + ";");
		}
		
		if (cookieString.toString().trim().length() > 0) {
			reqHeaderMap.put("cookie:", cookieString.toString());
		}
		
		// Unlike the client serial, which is sent only when above 0, the server serial is always
		// sent, 0 included.
		reqHeaderMap.put(ProtocolConstants.serverSerialHeader + ":",
                Integer.toString(serverSerial));
		
		StringBuilder httpHeader = new StringBuilder();
		httpHeader
				.append(ProtocolConstants.postPrefix + path +
                        ProtocolConstants.httpVersionSuffix + ProtocolConstants.lineBreak);
		for (String key : reqHeaderMap.keySet()) {
			httpHeader.append(key + " " + reqHeaderMap.get(key) +
                    ProtocolConstants.lineBreak);
		}
		httpHeader.append(ProtocolConstants.lineBreak);
		return httpHeader.toString();
	}

	/**
	 * With buildHttp false only the chunk is produced, for a connection whose headers were already
	 * sent; e.g. json "{}" yields "2", CRLF, "{}", CRLF. The closing zero-size chunk is not added
	 * here.
	 */
	public static String buildRequest(String host, String path, String clientId, String json, int clientSerialNumber, int serverSerial, boolean buildHttp, List<HttpCookie> cookieArray) {

		StringBuilder requestString = new StringBuilder();
		if (buildHttp) {
			requestString.append(buildHeaders(host,
 path, clientId,
                    clientSerialNumber, serverSerial, cookieArray));
		}
		// chunk size is the byte length of the payload as it is written to the socket
		requestString.append(Integer.toHexString(json.getBytes().length)
				+ ProtocolConstants.lineBreak + json +
                ProtocolConstants.lineBreak);
		return requestString.toString();
	}
}
