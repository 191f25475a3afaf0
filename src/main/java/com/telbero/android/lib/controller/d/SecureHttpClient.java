package com.telbero.android.lib.controller.d;

import android.content.Context;
import android.util.Log;

import com.telbero.android.lib.RawRes;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Logger;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

import http.interceptor.RequestInterceptor;
import http.interceptor.ResponseInterceptor;

/**
 * provides a singleton httpClient that's essentially a DefaultHttpClient (for GET, POST ...) and that uses the
 * bundled keystore for HTTPS, while also accepting the default keystore
 */

public class SecureHttpClient extends DefaultHttpClient implements HtmlPatterns {
	public final String logTag = this.getClass().getSimpleName();

	/** defines whether the server connection should use Https (true) or if http is sufficient (false) */
	private boolean secure = true;

	/**
	 * Created once by getInstance and reused afterwards, so the context and secure flag passed on
	 * the first call stay in effect for the life of the process.
	 */
	private static SecureHttpClient instance;

	private Context context;

	/**
	 * private, singletonic constructor
	 * 
	 * @param context
	 */
	private SecureHttpClient(Context context, boolean secure)
	{
		this.context = context;
		this.secure = secure;

		this.addRequestInterceptor(new RequestInterceptor());
		this.addResponseInterceptor(new ResponseInterceptor());
	}

	/**
	 * returns the shared client, creating and configuring it on first use
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static SecureHttpClient getInstance(Context context)
	{
		if (instance == null) {
			// Construction happens before the params are set, so interceptors are added first and
			// the pool limits replace whatever params the base client built.
			instance = new SecureHttpClient(context, true);

			// define the connection pool limits
			BasicHttpParams params = new BasicHttpParams();
			// At most 50 pooled connections overall; 25 per route means a single host can take up
			// to half the pool.
			ConnManagerParams.setMaxTotalConnections(params, 50);

			// Set the maximum number of connections per route.
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(25);
			ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

			// Must run before the first request, because the connection manager is built lazily
			// from getParams() and only sees these limits if they are already in place.
			instance.setParams(params); // set http params

			return instance;
		} else {
			return instance;
		}
	}

	/**
	 * loads the bundled keystore and creates the socket factory needed for secure https connections
	 * 
	 * @return
	 */
	protected SSLSocketFactory createSslSocketFactory()
	{
		try {
			// The bundled store is read in BKS format, so the raw resource has to stay a BKS
			// keystore for load to succeed.
			KeyStore trustStore = KeyStore.getInstance("BKS");
			InputStream in = this.context.getResources().openRawResource(RawRes.telbero_bks_neu);
			try {
				trustStore.load(in, "KEYSTORE_PASSWORD".toCharArray());
				KeyStoreSocketFactory factory = new KeyStoreSocketFactory(trustStore);
				// Strict verification rejects a certificate whose host name does not match the
				// requested host, even when the chain itself is trusted.
				factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				return factory;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.logErrorWithData(logTag, "can not etablish a secure connection to server: ", e.getMessage());
			e.printStackTrace();
			// Any failure to load the keystore or build the factory stops client setup instead of
			// carrying on without an https scheme.
			throw new AssertionError(e);
		}
	}

	/**
	 * registers the http scheme and either the secure or the plain https scheme, depending on the secure flag
	 */
	@Override
	protected ClientConnectionManager createClientConnectionManager()
	{
		// A fresh registry is used on every call, so the unregister calls below act on an empty
		// registry.
		SchemeRegistry schemes = new SchemeRegistry();

		if (!this.secure) {
			Log.v(this.logTag, "unregister schemes...");
			schemes.unregister("http");
			schemes.unregister("https");
		}

		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		if (this.secure) {
			Log.v(this.logTag, "register secure https scheme...");
			// now handle the SSL socket, that's used for trusted https connections
			SSLSocketFactory sslSocketFactory = this.createSslSocketFactory();
			// Only this branch reads the bundled keystore, so a client with secure false never
			// opens the raw resource.
			schemes.register(new Scheme("https", sslSocketFactory, 443));
		} else {
			Log.v(this.logTag, "register unsecure https scheme...");
			schemes.register(new Scheme("https", PlainSocketFactory.getSocketFactory(), 80));
		}
		// Built with the params present when this runs; limits set after the manager exists are
		// not picked up by it.
		return new ThreadSafeClientConnManager(this.getParams(), schemes);
	}

}
