/*
 * Single shared connection manager that owns one socket to the API server and the writer and
 * reader threads that use it. sendRequest records and queues a message and wakes or starts a
 * RequestWriter. connect opens a plain or TLS socket to the host from SGActivityAbstract.getApiUrl
 * and starts a ResponseReader on it; for a non-chunked client it also writes the request headers
 * at once. The reader writes header values back into these fields and passes JSON lines to
 * handleResponse, which posts them to RequestManager on the UI thread.
 */
package com.telbero.android.lib.core.socket;

import android.os.CountDownTimer;
import android.util.Log;

import com.telbero.android.lib.core.RetryManager;
import com.telbero.android.lib.core.RequestManager;
import com.telbero.android.lib.core.cookie.SiCookieStore;
import com.telbero.android.lib.view.SGActivityAbstract;
import java.io.IOException;

import java.net.HttpCookie;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketClient {

    protected boolean headerFound = false;
    protected boolean responseOpen = false;
    protected boolean connectionEstablished = false;
    /**
     * Starts true; the reader sets it false when the server answers with the brofist api header
     * and true again on a 408. unchunked is the reader's copy of !chunked from when it was built.
     */
    protected boolean chunked = true;
    protected boolean unchunked;
    protected boolean connectAllowed = true;
    /**
     * The writer loop runs while this is true or chunked is false, and the writer clears it just
     * before each write.
     */
    protected boolean reconnectPending = true;
    protected int clientSerial = 0;
    protected int serverSerial = 0;
    protected String clientId = null;
    protected String url;
    protected String host;
    protected String path;
    /**
     * Null until the URL names a port, so 443 or 80 is used; once set, the value is kept for later
     * connects.
     */
    protected Integer port = null;
    protected Socket socket;
    protected CountDownTimer dialogTimer = null;
    protected String newline = "\r\n";
    protected RequestWriter writer;
    protected ResponseReader reader;
    /**
     * A Stack, so the writer pops the most recently pushed message first; it is also the monitor
     * the writer waits on when the queue is empty.
     */
    protected Stack<RequestMessage> pendingQueue = new Stack<RequestMessage>();
    protected HashMap<String, String> responseHeaders = new HashMap<String, String>();
    /**
     * Sent messages kept so refactorQueue can queue again those above a serial the server reports.
     */
    protected List<RequestMessage> sentRequests = new ArrayList<RequestMessage>();
    protected static SGActivityAbstract activity;
    protected List<String> cookieHeaders = new ArrayList<String>();

    String tag = getClass().getSimpleName();

    private static volatile SocketClient instance;

    private SocketClient() {

    }

    /**
     * A null argument keeps the stored activity; the volatile instance plus the second check
     * inside the lock ensure only one SocketClient is created.
     */
    public static SocketClient getInstance(SGActivityAbstract activityAbstract) {
        if (activityAbstract != null) {
            activity = activityAbstract;
        }
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null) {
                    instance = new SocketClient();
                }
            }
        }
        return instance;
    }

    private void parseServerSerial(JSONObject json) {
        if (json.has("serial")) {
            try {
                serverSerial = json.getInt("serial");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used only when unchunked: the header block goes out right after connecting, and the writer
     * then sends bare chunks, since its buildHttp flag is false whenever unchunked is set.
     * Failures are logged and swallowed, so connect still starts the reader.
     */
    private void sendHeaders() {
        if (unchunked) {
            try {
                SiCookieStore store = new SiCookieStore(activity);

                List<HttpCookie> cookies = store.get(new URI(url));


                String requestString = HttpRequestBuilder.buildHeaders(host, path, clientId, clientSerial, serverSerial, cookies);

                Log.i(tag, "---------HeaderString : ");

                socket.getOutputStream().write(requestString.getBytes());

            } catch (Exception e) {
                Log.e(tag, "Exception in send headers");
            }
        }
    }

    /**
     * Writer and reader both null this field when they stop, letting the next call start a fresh
     * thread.
     */
    private void startWriter() {
        if (writer == null) {
            writer = new RequestWriter(this);
            Thread writerThread = new Thread(writer);
            writerThread.setName("Writer " + System.currentTimeMillis());
            writerThread.start();
        }
    }

    /**
     * Skips posting while a countdown exists, so repeated failures inside connect don't restart
     * it.
     */
    private void showReconnectDialog() {
        if (dialogTimer == null) {
            activity.runOnUiThread(new ReconnectStarter(this));
        }
    }

    private void cancelDialogTimer() {
        if (dialogTimer != null) {
            dialogTimer.cancel();
        }
        dialogTimer = null;
    }

    final void disableReconnect() {
        connectAllowed = false;
        RetryManager.getInstance(activity).showErrorDialog(tag);
    }


    /**
     * While RetryManager's dialog shows, connectAllowed is left as it is, so after
     * disableReconnect the writer's reconnect on an IO error does nothing.
     */
    protected void allowConnecting() {
        if (!RetryManager.getInstance(activity).isShowing()) {
            connectAllowed = true;
        }
    }

    /**
     * The message is pushed before the notify, so a writer woken from wait finds it; if no writer
     * exists, startWriter creates one that sees a non-empty queue and skips waiting.
     */
    public void sendRequest(RequestMessage request) {


        Log.i(tag, "Send data to server : "+ request.payload.toString());

        sentRequests.add(request);

        // Drops the oldest 20 once more than 70 are kept.
        if (sentRequests.size() > 70) {
            synchronized (this) {
                if (sentRequests.size() > 70) {
                    sentRequests.subList(0, 20).clear();
                }
            }
        }

        pendingQueue.push(request);

        synchronized(pendingQueue) {
            pendingQueue.notify();
        }

        startWriter();
    }

    /**
     * The origin argument is not used. On any failure it sleeps 5 seconds and tries again.
     */
    public synchronized void connect(String origin) {
        // Holds the client's lock for the whole retry loop, so concurrent callers wait. With a
        // socket already open, or with connecting disabled, it returns after one pass.
        boolean failed;
        do {
            failed = false;
            try {
                if (connectAllowed) {
                    url = SGActivityAbstract.getApiUrl();
                    URL urlInfo = new URL(url);
                    host = urlInfo.getHost();
                    path = urlInfo.getPath();


                    if (urlInfo.getPort() != -1) {
                        port = urlInfo.getPort();
                    }

                    InetAddress serverAddr = InetAddress.getByName(host);

                    if (socket == null || socket.isClosed()) {

                        if (url.contains("https://")) {
                            SSLSocketFactory sslSocketFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
                            socket = sslSocketFactory.createSocket(serverAddr, (port == null) ? 443 : port);
                            try {
                                ((SSLSocket)socket).startHandshake();
                            } catch (IOException e) {
                                // a failed handshake leaves no open socket, so the next try makes a new one
                                socket.close();
                                throw e;
                            }
                            // raw SSL sockets do not check the certificate against the host name
                            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ((SSLSocket)socket).getSession())) {
                                socket.close();
                                throw new SSLPeerUnverifiedException("Hostname verification failed for " + host);
                            }

                        } else {
                            socket = new Socket(serverAddr, (port == null) ? 80 : port);
                        }

                        socket.setKeepAlive(true);

                        Log.v(tag, "Establishing connection to " + host + " on port " + port);

                        if (socket.isConnected()) {
                            cancelDialogTimer();

                            Log.v(tag, "Creating reader for " + Thread.currentThread().getName());

                            // Created before sendHeaders because its constructor sets the
                            // unchunked flag that sendHeaders checks.
                            reader = new ResponseReader(this);

                            sendHeaders();

                            Thread readerThread = new Thread(reader);

                            readerThread.setName("Reader for : " + Thread.currentThread().getName());

                            readerThread.start();
                        }
                        // Tells the writer to put full headers on its next request unless
                        // unchunked; the writer clears it after each write.
                        connectionEstablished = true;
                    }
                }


            } catch (Exception e) {
                // Any failure, from the URL to the hostname check, posts the countdown if none
                // runs, waits reconnectDelayMillis and tries again; if the countdown ends
                // meanwhile, connectAllowed is false and the next pass exits.
                e.printStackTrace();
                showReconnectDialog();

                try {
                    Thread.sleep(ProtocolConstants.reconnectDelayMillis);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                failed = true;
            }
        } while (failed);
    }

    public void setEnabled(boolean enabled) {
        cancelDialogTimer();
        connectAllowed = enabled;
    }

    /**
     * Walks sentRequests newest first and pushes back each message whose serial exceeds
     * clientSerial, so the oldest ends up on top and is popped first; unsent messages with serial
     * -1 never qualify. E.g. sent serials 3, 4, 5 with clientSerial 3 and an empty queue push 5
     * then 4, and clientSerial becomes 5, taken from index 0 at the bottom of the stack.
     */
    protected void refactorQueue() {
        for (int i = sentRequests.size() - 1; i > -1; i--) {
            RequestMessage message = sentRequests.get(i);
            if (clientSerial < message.getSerial()) {
                Log.i(tag, "Refactor list for serial : " + message.getSerial());
                startWriter();
                pendingQueue.push(message);
            }
        }
        if (!pendingQueue.isEmpty()) {
            clientSerial = pendingQueue.get(0).getSerial();
        }

    }

    /**
     * Null, blank and non-JSON lines are dropped. serverSerial is updated on the reader thread
     * before the dispatch is posted, so the next request already carries it.
     */
    protected void handleResponse(String response) {
        if (response != null && response.trim().length() > 0) {

            try {
                JSONObject responseJson = new JSONObject(response);
                if (responseJson != null) {
                    parseServerSerial(responseJson);
                    activity.runOnUiThread(new ResponseDispatcher(this, responseJson));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void notifyConnectionChanged(final boolean chunkedConnection) {
        RequestManager.getInstance(activity).setSynchronizedApiCalls(chunkedConnection);
    }
}
