/*
 * Routes a WebView's page events to its SGWebView and, when a bridge object is given, lets page
 * scripts call that object's public methods through the JavaScript prompt dialog. A bridge call
 * arrives as a prompt whose message is the prefix followed by JSON naming a method and its
 * arguments. onJsPrompt finds the method by reflection, invokes it and answers the prompt with the
 * wrapped return value. Console messages go to the SGWebView's log handler and load progress goes
 * to its listeners.
 */
package com.telbero.android.lib.controller.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@SuppressWarnings("unused")
public class SGWebChromeClient extends WebChromeClient implements HtmlPatterns {

	private String logTag = this.getClass().getSimpleName();

	private SGWebView webView;

	private boolean bridgeEnabled;
	private Object bridgeObject;
	/**
	 * Must equal the text the page script puts before its JSON, as
	 * SGWebViewClient.buildBridgeScript does with its own prompt prefix.
	 */
	private String bridgePrefix;

	public SGWebChromeClient(SGWebView webView) {
		this(webView, false, null, null);
	}

	public SGWebChromeClient(SGWebView webView, boolean bridgeEnabled,
			Object bridgeObject, String bridgePrefix) {
		this.webView = webView;
		this.bridgeEnabled = bridgeEnabled;
		this.bridgeObject = bridgeObject;
		this.bridgePrefix = bridgePrefix;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		if (webView != null) {
			webView.handleLogMessage(message);
		}
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		this.onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
		// Returning false reports the message as unhandled, so the WebView's own console output
		// still happens as well.
		return false;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	@SuppressWarnings({ "unused", "null" })
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		boolean retVal = false;
		// With a bridge object set, a prompt that is not a bridge call returns false, so the
		// WebView shows its normal prompt dialog; only without a bridge object is the superclass
		// asked.
		if (bridgeObject != null) {
			if (bridgeEnabled && !TextUtils.isEmpty(message)
					&& message.startsWith(bridgePrefix)) {
				try {
					String payload = message.substring(bridgePrefix.length());
					JSONObject data = new JSONObject(payload);

					String methodName = data.getString("name");
					// The first public method, inherited ones included, whose name matches is
					// called; Object's methods are skipped, and overloads are not told apart by
					// argument count or type.
					for (Method method : bridgeObject.getClass().getMethods()) {
						if (method.getDeclaringClass() == Object.class) {
							continue;
						}
						if (method.getName().equals(methodName)) {
							JSONArray argsFromJs = data.getJSONArray("args");
							Object[] finalArgsToPassToJava = new Object[argsFromJs
									.length()];

							for (int i = 0; i < argsFromJs.length(); i++) {
								// Values keep their JSON types; the bridge script sends every
								// argument as a string, so Java methods with other parameter types
								// fail with IllegalArgumentException.
								finalArgsToPassToJava[i] = argsFromJs.get(i);
							}
							Object retObject = method.invoke(bridgeObject,
									finalArgsToPassToJava);

							// Set return value in prompt
							JSONObject ret = new JSONObject();
							// For example a return of "ok" answers the prompt with
							// {"result":"ok"}; a null return removes the key, so the page receives
							// {}.
							ret.put("result", retObject);
							result.confirm(ret.toString());
							return true;
						}
					}

					Log.e(logTag,
							"onJsPrompt: Could not find method '" + methodName
									+ "()'.");
				} catch (IllegalArgumentException e) {
					Log.e(logTag,
							"onJsPrompt: Please ensure your JSInterface methods only have String as parameters.");
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// a call the bridge can not make is refused: the page's prompt gets no result
				result.cancel();
				retVal = true;
			}
		} else {
			retVal = super.onJsPrompt(view, url, message, defaultValue, result);
		}
		return retVal;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (webView != null) {
			// Progress arrives as 0 to 100 and is passed on as a fraction, e.g. 45 becomes 0.45f.
			webView.notifyListeners(newProgress / 100.0f);
		}
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onReceivedTouchIconUrl(WebView view, String url,
			boolean precomposed) {
		super.onReceivedTouchIconUrl(view, url, precomposed);
	}

	@Override
	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}

}
