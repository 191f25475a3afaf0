/*
 * Reads one connection's input on its own thread. It first reads the response header block, whose
 * client id, serials, cookies, api header and status code update the shared SocketClient fields.
 * It then reads body lines, either framed as a hex size line plus a JSON line or each taken as a
 * JSON response, and hands every JSON line to client.handleResponse. When the stream ends it
 * closes the socket and marks the client for reconnection, reconnecting itself only for a client
 * that was not chunked when this reader was made.
 */
package com.telbero.android.lib.core.socket;

import android.util.Log;
import android.webkit.CookieSyncManager;

import com.telbero.android.lib.controller.d.SecureHttpClient;
import com.telbero.android.lib.core.cookie.SiCookieStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class ResponseReader implements Runnable {

    private BufferedReader reader = null;
    private SocketClient client;
    private StringBuilder headerBuffer = new StringBuilder();
    /**
     * Only checked against -1; the size does not limit how much is read, as the next line is taken
     * as the whole body.
     */
    private int chunkSize = 0;
    /**
     * While true, body lines are read as a size line followed by a JSON line; applyHeaders clears
     * it when the server lacks the brofist api header.
     */
    private boolean awaitingChunkSize = true;
    private String tag = getClass().getSimpleName();

    /**
     * Copies !chunked into unchunked at construction; connect creates the reader before
     * sendHeaders, which reads that copy.
     */
    public ResponseReader(SocketClient client) {
        this.client = client;
        this.client.unchunked = !this.client.chunked;

        try {
            reader = new BufferedReader(new InputStreamReader(this.client.socket.getInputStream(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * readLine strips line ends and readHeaders adds CRLF back, so only an empty line puts CRLF
     * CRLF into the buffer; e.g. "HTTP/1.1 200 OK" followed by "" gives a map, while any earlier
     * call gives null.
     */
    private HashMap<String, String> parseHeaders(String header) {

        if (header.indexOf(ProtocolConstants.lineBreak + ProtocolConstants.lineBreak) != -1) {
            return parseHeaderBlock(header);
        } else {
            return null;
        }
    }

    /**
     * Parses the whole buffer again after each line, but a map appears only once the block is
     * complete, so set-cookie values are collected once; until then client.responseHeaders is
     * null. If the stream ends first, it simply returns.
     */
    private void readHeaders(BufferedReader reader) throws IOException {
        while (true) {
            String line = reader.readLine();
            if (line != null) {
                headerBuffer.append(line);
                headerBuffer.append(ProtocolConstants.lineBreak);
                client.responseHeaders = parseHeaders(headerBuffer.toString());

                if (client.responseHeaders != null) {
                    client.headerFound = true;
                    Log.v(tag, "Found Header");
                }

                if (client.headerFound) {
                    applyHeaders();

                    // Checked after applyHeaders so that a 408 status overrides a chunked=false
                    // set there.
                    if (isRequestTimeout()) {
                        client.chunked = true;
                        client.connectionEstablished = true;
                    }

                    // With the buffer gone, readHeaders can run only once per reader; each connect
                    // makes a new reader.
                    headerBuffer = null;
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Keys and values are lowercased and the first of a repeated header wins; e.g. "Content-Type:
     * Text/Plain" becomes content-type = text/plain, so a stored client id is lower case too.
     */
    private HashMap<String, String> parseHeaderBlock(String header) {
        HashMap<String, String> map = new HashMap<String, String>();
        // An entry with no colon is taken as the status line; one that does not match is skipped.
        String[] headerParts = header.trim().split(ProtocolConstants.lineBreak);
        for (String headerPart : headerParts) {
            String[] pieces = headerPart.split(":\\s*", 2);

            if (pieces.length > 1) {

                String key = pieces[0].toLowerCase(Locale.ENGLISH);

                String value = pieces[1];

                if (key.equals(ProtocolConstants.setCookieHeader)) {
                    // Every set-cookie value is kept, repeats included, until storeCookies clears
                    // the list.
                    client.cookieHeaders.add(value);
                } else {
                    if (map.get(key) == null) {
                        map.put(key, value.toLowerCase(Locale.ENGLISH));
                    }
                }
            } else {
                Matcher m = ProtocolConstants.statusLinePattern.matcher(pieces[0]);
                Log.v(tag, "Status Code Matcher " + m.matches());
                if (m.matches()) {
                    map.put(ProtocolConstants.statusCodeHeader, m.group(1));
                }
            }
        }

        return map;
    }

    private void failOnDeadSocket() throws IOException {
        client.socket.close();
        throw new IOException("Socket Dead");
    }

    private void applyHeaders() {

        String newClientId = getClientId();
        if (newClientId != null) {
            client.clientId = newClientId;
        }

        // A cserial header replaces clientSerial and has refactorQueue push back every sent
        // message with a higher serial.
        int newClientSerial = parseClientSerial();
        if (newClientSerial != -1) {
            client.clientSerial = newClientSerial;
            Log.i(tag, "Found clientSerial : " + client.clientSerial);
            client.refactorQueue();
        }
        int newServerSerial = parseServerSerial();

        // 0 also means absent, so a header of 0 leaves serverSerial as it was.
        if (newServerSerial != 0) {
            client.serverSerial = newServerSerial;
        }

        storeCookies();

        if (isStreamSupported()) {
            Log.i(tag, "Server supports stream connection");
            client.chunked = false;
            client.notifyConnectionChanged(false);
        } else {
            // Without the brofist header, size-line parsing is turned off and every non-blank body
            // line is passed on as a response.
            awaitingChunkSize = false;
            client.headerFound = false;
            client.notifyConnectionChanged(true);
        }

    }

    private int parseClientSerial() {
        String serialValue = client.responseHeaders.get(ProtocolConstants.clientSerialHeader);
        return (serialValue != null) ? Integer.parseInt(serialValue) : -1;
    }

    private int parseServerSerial() {
        String serialValue = client.responseHeaders.get(ProtocolConstants.serverSerialHeader);
        return (serialValue != null) ? Integer.parseInt(serialValue) : 0;
    }

    private String getClientId() {

        return client.responseHeaders.get(ProtocolConstants.clientIdHeader);

    }

    private boolean isStreamSupported() {
        return client.responseHeaders.containsKey(ProtocolConstants.apiHeader) && client.responseHeaders.get(ProtocolConstants.apiHeader).equals(ProtocolConstants.brofistValue);
    }

    private boolean isRequestTimeout() {
        return "408".equals(client.responseHeaders.get(ProtocolConstants.statusCodeHeader));
    }

    /**
     * Installs a CookieManager over a SiCookieStore as the process-wide default CookieHandler. It
     * then adds each parsed cookie under client.url with its domain replaced by client.host. The
     * collected headers are cleared only after the WebView sync, so the next header block starts
     * with an empty list.
     */
    private void storeCookies() {

        int cookiesCount = client.cookieHeaders.size();
        SiCookieStore store = new SiCookieStore(SocketClient.activity);

        CookieManager cm = new CookieManager(store, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cm);

        for (int i = 0; i < cookiesCount; i++) {

            List<HttpCookie> cookieList = HttpCookie.parse(client.cookieHeaders.get(i));
            int size = cookieList.size();
            for (int j = 0; j < size; j++) {
                HttpCookie cookie = cookieList.get(j);
                try {
                    cookie.setDomain(client.host);
                    store.add(new URI(client.url), cookie);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }

        }
        syncCookiesToWebView();
        client.cookieHeaders.clear();
    }


    /**
     * Does nothing when the store has no cookie for client.url. Otherwise each cookie goes to the
     * WebView CookieManager, keyed by its domain as "name=value; Domain=domain", and into
     * SecureHttpClient's cookie store with domain, path, secure flag and comment. The final sync
     * asks CookieSyncManager to persist the WebView cookies.
     */
    public synchronized void syncCookiesToWebView() {
        try {
            SiCookieStore store = new SiCookieStore(SocketClient.activity);
            List<HttpCookie> cookies = store.get(new URI(client.url));
            if (cookies.size() >= 1) {
                CookieStore cookieStore = SecureHttpClient.getInstance(SocketClient.activity).getCookieStore();

                CookieSyncManager cookieManager = CookieSyncManager.createInstance(SocketClient.activity);
                android.webkit.CookieManager androidCookieManager = android.webkit.CookieManager.getInstance();

                for (HttpCookie cook : cookies) {
                    // Skips the cookie named $Version.
                    if ("$Version".equals(cook.getName())) {
                        continue;
                    }

                    String cookie = cook.getName() + "=" + cook.getValue() + "; Domain=" + cook.getDomain();
                    androidCookieManager.setCookie(cook.getDomain(), cookie);
                    BasicClientCookie cookieNew = new BasicClientCookie(cook.getName(), cook.getValue());
                    cookieNew.setDomain(cook.getDomain());
                    cookieNew.setPath(cook.getPath());
                    cookieNew.setSecure(cook.getSecure());
                    cookieNew.setComment(cook.getComment());
                    cookieStore.addCookie(cookieNew);
                }
                cookieManager.sync();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        String line = null;
        try {

            if (client.socket != null) {

                client.headerFound = false;
                client.responseOpen = false;

                readHeaders(reader);

                // E.g. "1f", then a JSON line, then "" dispatches the JSON once: the size line
                // opens a response, the JSON line is handled, and the blank line resets. The
                // closing "0" chunk parses to 0 and opens a response that the next blank line
                // closes, so it dispatches nothing; a line that does not parse as hex is dropped.
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty()) {
                        client.responseOpen = false;
                        continue;
                    }

                    if (!client.responseOpen && awaitingChunkSize) {

                        chunkSize = HttpRequestBuilder.parseHex(line);
                        if (chunkSize != -1) {
                            client.responseOpen = true;
                        }
                        continue;
                    }

                    client.handleResponse(line);
                    client.responseOpen = false;
                }

                // A normal end of stream always throws from here, so the catch block's reconnect
                // handling runs after every close.
                failOnDeadSocket();

            } else {
                Log.e(tag, "Socket is null");
            }
        } catch (IOException e) {
            Log.e(tag, "Reader Thread IO Exception " + e.getMessage());
            e.printStackTrace();
            // reconnectPending keeps the writer loop running and makes it send headers again;
            // clearing writer lets the next sendRequest start a new writer thread.
            client.reconnectPending = true;
            client.writer = null;
            // unchunked is this reader's copy from construction; for a chunked client the writer
            // reconnects when its next write finds the socket dead.
            if (client.unchunked) {
                client.connect("ReaderThread");
            }

        }
        if (!client.unchunked) {
            client.handleResponse(line);
        }
        Log.e(tag, "Reader Thread is finished");
    }
}
