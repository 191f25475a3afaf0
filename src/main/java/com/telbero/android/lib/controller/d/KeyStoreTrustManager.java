package com.telbero.android.lib.controller.d;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * trust manager that combines the system default trust managers with those of the given keystores;
 * a server certificate is accepted if any of them trusts it
 */
public class KeyStoreTrustManager implements X509TrustManager {
    /**
     * Holds the system trust managers first, followed by those built from each supplied keystore
     * in argument order.
     */
    protected ArrayList<X509TrustManager> trustManagers = new ArrayList<X509TrustManager>();

    protected KeyStoreTrustManager(KeyStore... additionalkeyStores) {
        final ArrayList<TrustManagerFactory> factories = new ArrayList<TrustManagerFactory>();

        try {
            /* Get the default trust manager */
            TrustManagerFactory original = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the platform's default trusted certificates.
            original.init((KeyStore) null);
            factories.add(original);

            for (KeyStore keyStore : additionalkeyStores) {
                TrustManagerFactory additionalCerts = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                additionalCerts.init(keyStore);
                factories.add(additionalCerts);
            }
        } catch (Exception e) {
            // Any failure while setting up a factory aborts construction, so a partial list is
            // never kept.
            throw new RuntimeException(e);
        }

        /*
        * Iterate over the returned trustmanagers, and hold on
        * to any that are X509TrustManagers
        */
        Iterator<TrustManagerFactory> iterator = factories.iterator();
        while (iterator.hasNext())
            for (TrustManager tm : iterator.next().getTrustManagers())
                if (tm instanceof X509TrustManager)
                    trustManagers.add((X509TrustManager) tm);

        // Guarantees at least one entry, which checkClientTrusted depends on when it reads index
        // 0.
        if (trustManagers.size() == 0)
            throw new RuntimeException("Couldn't find any X509TrustManagers");

    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client checks go only to the first manager, which is the system default one.
        trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Managers are tried in list order and the first that accepts the chain wins; a rejection
        // is swallowed and the next is tried.
        for (X509TrustManager tm : trustManagers) {
            try {
                tm.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
            /*
             * Since we don't get an OK from the 
             * first TrustManager, move on to the 
             * next one... 
             */
            }
        }
        // Reached only when every manager rejected the chain; the earlier causes are not kept.
        throw new CertificateException();
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        ArrayList<X509Certificate> resultList = new ArrayList<X509Certificate>();
        for (X509TrustManager tm : trustManagers)
            resultList.addAll(Arrays.asList(tm.getAcceptedIssuers()));
        // Issuers from all managers are concatenated, so a certificate present in several stores
        // shows up more than once.
        return resultList.toArray(new X509Certificate[resultList.size()]);
    }

}
