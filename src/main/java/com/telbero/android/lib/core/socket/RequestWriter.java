package com.telbero.android.lib.core.socket;

import android.util.Log;

import com.telbero.android.lib.core.cookie.SiCookieStore;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Runs on one thread, waiting on pendingQueue and writing each request with the client's current
 * serials.
 */
public class RequestWriter implements Runnable {

	private SocketClient client;
    private RequestMessage currentRequest = null;
    private String json;
    private String request;
	private String tag = getClass().getSimpleName();

	public RequestWriter(SocketClient client) {
		this.client = client;
	}

    private void closeSocket() {
        try {
            // no socket exists yet when the first connection failed
            if (client.socket != null) {
                client.socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeRequest() throws IOException {
        // one stream for the whole request: the server may answer and close as soon as the last
        // chunk is written, and asking the closed socket for its stream again would fail a request
        // that was sent
        OutputStream output = client.socket.getOutputStream();
        output.write(request.getBytes());
        if(client.chunked) {
            // The zero-length chunk ends the chunked body for this request.
            output.write(("0" + ProtocolConstants.lineBreak + ProtocolConstants.lineBreak).getBytes());

        }
        output.flush();
        // Later requests on this connection will not repeat headers unless a reconnect is pending.
        client.connectionEstablished = false;
    }

    @Override
	public void run() {
		client.connect("WriterThread");
		// Keeps running while a reconnect is pending or the connection is streaming.
		while (client.reconnectPending || !client.chunked) {
            json = null;
			try {
				synchronized(client.pendingQueue) {
					// An if rather than a loop, so a spurious wakeup falls through; pop on an
					// empty stack then throws EmptyStackException.
					if(client.pendingQueue.isEmpty())
						client.pendingQueue.wait();
				}

                if (client.socket != null && !client.socket.isClosed()) {
                    currentRequest = client.pendingQueue.pop();
                    // Only a fresh message advances the serial. A requeued message keeps the
                    // serial it already has.
                    if (currentRequest.getSerial() == -1) {
                        client.clientSerial++;
                    }

                    SiCookieStore store = new SiCookieStore(SocketClient.activity);
                    List<HttpCookie> cookies = store.get(new URI(client.url));

                    json = currentRequest.toJsonWithSerial(client.clientSerial);
                    request = HttpRequestBuilder.buildRequest(client.host, client.path, client.clientId, json, client.clientSerial, client.serverSerial, (client.connectionEstablished || client.reconnectPending) && !client.unchunked, cookies);

                    Log.v(tag, "Making request to host: " + client.host);
                    // cleared before the write: the reader sets it again once the server has
                    // answered and closed, which may happen before writeRequest returns
                    client.reconnectPending = false;
                    writeRequest();
                } else {
                    throw new IOException("Socket Dead");
                }
            } catch (InterruptedException e) {
                Log.e(tag, "Interrupted Exception");
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // Requeues the request only once its JSON was built, putting it at the bottom so
                // it is not popped before newer ones.
                if(json != null) {
                    client.pendingQueue.add(0, currentRequest);
                }
                closeSocket();
                client.allowConnecting();
                client.reconnectPending = true;
                try {
                    // let the socket close
                    Thread.sleep(10);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                client.connect("WriterThread");
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
		client.writer = null;


	}

}
