/*
 * Handles navigation and loading for an SGWebView inside an SGActivityAbstract.
 * shouldOverrideUrlLoading decodes each URL and dispatches it by prefix: sgcmd URLs carry JSON
 * commands to a version-selected handler, sgapi URLs are opened by the activity, mailto and tel
 * start system activities. On page start listeners learn whether the URL is https and the http
 * client's cookies are copied into the WebView; on page finish listeners are notified and library
 * state is checked. buildBridgeScript produces the page-side half of the prompt bridge that
 * SGWebChromeClient answers.
 */
package com.telbero.android.lib.controller.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.Logger;
import com.telbero.android.lib.controller.ResourceMonitorController;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;
import com.telbero.android.lib.controller.d.SecureHttpClient;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SGWebViewClient is a custom implementation of the Android {@link android.webkit.WebViewClient WebViewClient}
 * <ul>
 * <li>Override from WebViewClient - The following behavior will be adapted:
 * <ul><li>onLoadResource</li><li>onPageStarted</li><li>onPageFinished</li></ul>
 * </li><li>The method shouldOverrideUrlLoading handles the "sgcmd:", "sgapi",
 * "mailto:" and "tel:" urls.</li>
 * <li>The communication from the web page is handled via a redirection of the
 * WebView to an sgcmd url</li>
 * </ul>
 */
@SuppressLint("NewApi")
public class SGWebViewClient extends WebViewClient implements HtmlPatterns {

	private String logTag = this.getClass().getSimpleName();

	private SGWebView webView = null;
	private SGActivityAbstract activity = null;

	private boolean bridgeEnabled = false;
	private Object bridgeObject = null;
	private String bridgeName = null;
	/**
	 * Text the generated script puts before its JSON in each prompt; it must equal the prefix
	 * given to SGWebChromeClient for bridge calls to be answered.
	 */
	private String bridgePromptPrefix = null;

	private ISGCommandHandler commandHandler = null;

	public SGWebViewClient(SGWebView webView, SGActivityAbstract activity) {
		this(webView, activity, false, null, null, null);
	}

	public SGWebViewClient(SGWebView webView, SGActivityAbstract activity,
			boolean bridgeEnabled, Object bridgeObject, String bridgeName,
			String bridgePromptPrefix) {
		this.webView = webView;
		this.activity = activity;
		this.bridgeEnabled = bridgeEnabled;
		this.bridgeObject = bridgeObject;
		this.bridgeName = bridgeName;
		this.bridgePromptPrefix = bridgePromptPrefix;
	}

	/**
	 * Returns an empty string unless a bridge object is set and the bridge is enabled. Otherwise
	 * it defines a global object named bridgeName whose helper _gbFix turns every argument into a
	 * string, sends the JSON through prompt(prefix + json) and returns the answer's result field.
	 * Each public non-Object method then gets a stub; for bridgeName app and method ping it
	 * appends app.ping = function() { return this._gbFix('ping', arguments); };.
	 */
	public String buildBridgeScript() {
		final StringBuilder sb = new StringBuilder();
		if (bridgeObject != null && bridgeEnabled) {
			sb.append("var ");
			sb.append(bridgeName);
			sb.append(" = {");
			sb.append("  ");
			sb.append("_gbFix: function(fxname, xargs) { ");
			sb.append("var args = new Array(); ");
			sb.append("for (var i = 0; i < xargs.length; i++) { args.push(xargs[i].toString()); }; ");
			sb.append("var data = { name: fxname, len: args.length, args: args }; ");
			sb.append("var json = JSON.stringify(data); ");
			sb.append("var res = prompt('");
			sb.append(bridgePromptPrefix);
			sb.append("' + json); ");
			sb.append("return JSON.parse(res)['result']; ");
			sb.append("}");
			sb.append("};");
			for (final Method method : bridgeObject.getClass().getMethods()) {
				if (method.getDeclaringClass() == Object.class) {
					continue;
				}
				sb.append(bridgeName);
				sb.append(".");
				sb.append(method.getName());
				sb.append(" = function() { return this._gbFix('");
				sb.append(method.getName());
				sb.append("', arguments); };");
			}
		}
		return sb.toString();
	}

	protected void handleSgApi(String url) {
		// Ignored once the activity is finishing, so no page is opened for a closing screen; all
		// optional openPage arguments are left null.
		if (url != null && activity != null && !activity.isFinishing()) {
			activity.openPage(webView, url, null, null, null, null,
					null, null, null);
		}
	}

	/**
	 * Handles commands sent from the web page's javascript library to the app.
	 * 
	 * @param url
	 *            - given command url
	 */
	protected void handleSgCmd(String url) {
		if (url != null) {
			// Everything after the six-character sgcmd: prefix must be one JSON object, e.g.
			// sgcmd:{...} yields {...}; anything else is logged as invalid JSON and dropped.
			String sgCmdJson = url
					.substring("sgcmd:".length());
			try {
				final SGCommands cmds = new SGCommands(new JSONObject(
						sgCmdJson));
				// The handler is picked per call from the version number carried by the commands;
				// a null result is treated like a missing activity and only logged.
				commandHandler = SGCommandHandlerGeneral
						.getInstanceByVersion(this.activity, cmds
								.getVersionNumber());

				if (activity == null || activity.isFinishing()
						|| commandHandler == null) {
					Log.e(logTag, "error - no SGCommandHandler set!");
				} else {
					commandHandler.performSGCommands(webView, cmds);
				}
			} catch (JSONException e) {
				Logger.logErrorWithData(logTag,
						"invalid json string for sgcmd: ", sgCmdJson);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the cookies of the http client into the WebView's cookie manager.
	 */
	public synchronized void syncCookies(String url) {
		// Synchronized so overlapping page starts do not write the cookie manager at the same
		// time; nothing is touched when the http client holds no cookies.
		final List<Cookie> cookies = SecureHttpClient
				.getInstance(activity).getCookieStore().getCookies();
		final int cookiesCount = cookies.size();
		if (cookiesCount >= 1) {
			final CookieSyncManager cookieSyncManager = CookieSyncManager
					.createInstance(activity);
			final CookieManager cookieManager = CookieManager.getInstance();

			for (final Cookie cookie : cookies) {
				if ("$Version".equals(cookie.getName())) {
					continue;
				}

				StringBuilder strCookieToSetBuilder = new StringBuilder();
				strCookieToSetBuilder.append(cookie.getName()).append("=")
						.append(cookie.getValue());

				strCookieToSetBuilder.append("; Domain=")
						.append(cookie.getDomain());

				// For a cookie sid with value abc and domain host this gives sid=abc; Domain=host,
				// set with the domain as its URL; path, expiry and secure flags are not copied.
				String strCookieToSet = strCookieToSetBuilder.toString();

				String domain = cookie.getDomain();

				cookieManager.setCookie(domain, strCookieToSet);
			}
			cookieSyncManager.sync();
		}
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		Log.v(logTag, "call onLoadResource() with url: " + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (url != null) {
			if (url.equalsIgnoreCase("about:blank")) {
				Log.w(logTag, "call onPageFinished with url: '" + url
						+ "' on SGWebView with id: '" + webView.getUniqueId()
						+ "'");

			} else {
				Log.v(logTag, "call onPageFinished with url: '" + url
						+ "' on SGWebView with id: '" + webView.getUniqueId()
						+ "'");

				if (webView != null) {
					webView.notifyListeners(url);
				}

				// inject the javascript bridge into the loaded page
				if (isPreHoneycomb && bridgeEnabled) {
					// Runs the generated script as a javascript: URL in the finished page, so each
					// newly loaded page gets the bridge object again.
					view.loadUrl("javascript:" + buildBridgeScript());
				}

				// Below KitKat the page-finished state is recorded here, and every WebView type
				// except content is marked as having its library defined, before checkLibDefined
				// runs.
				if (!SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
					if (!webView.getWebViewType().equalsIgnoreCase("content")) {
						webView.setLibIsDefined(true);
					}
					webView.setOnPageFinishedAsCalled();
				}

				webView.checkLibDefined(url);

				ResourceMonitorController
						.getInstance(activity).sendBroadcast(
								2,
								webView.getUniqueIdAsString());
			}
		} else {
			Log.e(logTag, "call onPageFinished has no 'url' given!");
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Log.v(logTag, "call onPageStarted with url: '" + url
				+ "' on SGWebView with id: '" + webView.getUniqueId() + "'");

		if (webView != null) {
			if (url.startsWith("https")) {
				webView.notifyListeners(url, true, true);
			} else {
				webView.notifyListeners(url, false, false);
			}
		}

		// Runs on every page start, so cookies the http client gained since the last load are in
		// the WebView's store for this page's later requests.
		syncCookies(url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
			String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The base WebViewClient answers false here, so normally the else branch does the
		// dispatching; returning true means the WebView does not load the URL itself.
		boolean retValue = super.shouldOverrideUrlLoading(view, url);

		if (view instanceof SGWebView) {
			final SGWebView webView = (SGWebView) view;

			// decode the URL to handle non-ASCII/special characters,
			// assuming UTF-8
			String decodedUrl = url;
			try {
				// Decoding happens before the prefix tests, e.g. sgcmd:%7B%7D becomes sgcmd:{};
				// URLDecoder also turns each + into a space, so a plus sign inside command JSON
				// must be sent as %2B.
				decodedUrl = URLDecoder.decode(url, "utf-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// a malformed escape, such as a '%' without two hex digits, leaves the url as it is
			}

			if (retValue) {
				if (decodedUrl.startsWith("sgcmd:")) {
					Log.v(logTag, "shouldOverrideUrlLoading with "
							+ ((retValue) ? "redirect" : "no redirect")
							+ " => handleSgCmdScheme" + " with url: '"
							+ decodedUrl + "'");
					handleSgCmd(decodedUrl);
				}
			} else {
				Log.d(logTag, "shouldOverrideUrlLoading on webview with id: "
						+ webView.getUniqueId() + ", with decodedUrl: "
						+ decodedUrl);
				if (decodedUrl.startsWith("sgcmd:")) {
					handleSgCmd(decodedUrl);
					retValue = true;
				} else if (decodedUrl.startsWith("sgapi")) {
					Log.v(logTag,
							"shouldOverrideUrlLoading with no redirect => handleSgCmdScheme"
									+ " with url: '" + decodedUrl + "'");
					handleSgApi(decodedUrl);
					retValue = true;
				} else if (decodedUrl.startsWith("mailto:")) {
					try {
						final Intent emailIntent = new Intent(
								Intent.ACTION_SENDTO, Uri.parse(decodedUrl));
						activity.startActivity(emailIntent);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(logTag, "No email program defined on device.");
					}
					// The mailto URL is consumed even when no mail app could be started.
					retValue = true;
				} else if (decodedUrl.startsWith("tel:")) {
					try {
						// the dialer shows the number; the user places the call
						final Intent intentCall = new Intent(
								Intent.ACTION_DIAL, Uri.parse(decodedUrl));
						activity.startActivity(intentCall);
						// Set only after the dialer starts; on failure false is returned and the
						// WebView tries to load the tel URL itself.
						retValue = true;
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(logTag, "No dialer program defined on device.");
					}
				}
			}
		}

		// URLs matching no prefix, such as http and https, return false and load in the WebView as
		// usual.
		return retValue;
	}
}
