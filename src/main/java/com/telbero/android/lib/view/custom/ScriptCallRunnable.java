/*
 * Joins a batch of named invocations into one script and runs it in the SGWebView page, unless the
 * web view's activity is finishing.
 */
package com.telbero.android.lib.view.custom;

import android.os.Build;
import android.util.Log;

import com.telbero.android.lib.model.NamedArray;
import com.telbero.android.lib.view.SGActivityAbstract;

import org.json.JSONArray;

/** Runnable implementation for calling methods on loaded HTML5 page */
class ScriptCallRunnable implements Runnable {
	final NamedArray[] invocations;
	final SGWebView mWebView;

	ScriptCallRunnable(SGWebView parent, NamedArray[] param) {
		mWebView = parent;
		invocations = param;
	}

	public void run() {
		if (!mWebView.activity.isFinishing()) {
			StringBuilder flatCall = new StringBuilder();

			// Invocations with a null name, or whose buildEventCall result is null, are skipped;
			// built calls A and B become A;B;.
			for (NamedArray invocation : invocations) {
				String methodName = invocation.getName();
				JSONArray jsonParams = invocation.getArray();
				if (methodName != null) {
					String baseCall = mWebView.buildEventCall(methodName,
							jsonParams);
					if (baseCall != null) {
						flatCall.append(baseCall + ";");
					}
				}
			}

			// An empty batch runs nothing.
			if (flatCall.toString() != null
					&& flatCall.toString().length() > 0) {
				Log.d(mWebView.tag, "SGWebView with id " + mWebView.getUniqueId() + "  mPageId : " + mWebView.pageIdentifier + ", " + "callJavaScript: " + flatCall.toString());
				// From KitKat on the script goes through evaluateJavascript, whose result
				// EvaluateCallback logs; older versions use callJavaScript.
				if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
					mWebView.evaluateJavascript(flatCall.toString(), new EvaluateCallback(this));
				} else {
					mWebView.callJavaScript(flatCall.toString());
				}
			}
		}
	}
}
