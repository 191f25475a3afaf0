/*
 * Receives the result of evaluateJavascript for a ScriptCallRunnable, casts it to String and logs
 * it verbosely under the owning web view's tag.
 */
package com.telbero.android.lib.view.custom;

import android.util.Log;
import android.webkit.ValueCallback;

class EvaluateCallback implements ValueCallback {
	private ScriptCallRunnable mParent;
	EvaluateCallback(ScriptCallRunnable callRunnable) {
		mParent = callRunnable;
	}

	@Override
	public void onReceiveValue(Object value) {
		onValueReceived((String) value);
	}

	public void onValueReceived(String value) {
		Log.v(mParent.mWebView.tag, "evaluateJavascript/onReceiveValue: " + value);
	}
}
