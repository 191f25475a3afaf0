/*
 * Supplies TLS sockets for the Apache HTTP client. Their certificate checks go through a
 * KeyStoreTrustManager built from the given store, so a server chain is accepted if either the
 * platform defaults or that store trusts it.
 */
package com.telbero.android.lib.controller.d;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class KeyStoreSocketFactory extends SSLSocketFactory {
    /**
     * Created with each instance; if no TLS provider exists, this throws the
     * NoSuchAlgorithmException that the constructor declares.
     */
    protected SSLContext sslContext = SSLContext.getInstance("TLS");

    public KeyStoreSocketFactory(KeyStore trustStore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
                    UnrecoverableKeyException {
        super(trustStore);

        TrustManager tm = new KeyStoreTrustManager(trustStore);

        // Passing no key managers means no client certificate is offered, and the null randomness
        // source lets the context choose its default; both createSocket overrides draw their
        // sockets from this context.
        this.sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
