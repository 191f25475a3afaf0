package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telbero.android.lib.AnimRes;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.LayoutRes;
import com.telbero.android.lib.RawRes;
import com.telbero.android.lib.StyleableRes;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.Dismissible;
import com.telbero.android.lib.controller.Interface.WebViewCallback;
import com.telbero.android.lib.controller.WebViewEventRegistry;
import com.telbero.android.lib.controller.WebViewManager;
import com.telbero.android.lib.controller.e.ConversionUtils;
import com.telbero.android.lib.controller.e.IoUtils;
import com.telbero.android.lib.core.model.JsonPayload;
import com.telbero.android.lib.core.sqlcache.SqlCacheEngine;
import com.telbero.android.lib.core.resource.ResourceCache;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Shows a native splash image and a splash screen webview until it is dismissed.
 */
public class SGSplashScreenContainer extends RelativeLayout implements HtmlPatterns,
		Dismissible, WebViewCallback {

	/**
	 * Set from the Context in initNativeSplashScreen; stays null when the constructor's context is
	 * null.
	 */
	private Context                      context;
	final   String                      tag               = getClass().getSimpleName();
	/**
	 * Cleared by onDismiss and set again by onShow; show and onWebViewReady do nothing while it is
	 * false.
	 */
	private boolean                      shouldShow        = true;
	/**
	 * Resource id of the native splash image, -1 when the layout attribute is absent;
	 * SplashScreenImageLoader decodes it without checking.
	 */
	int                                  splashImageResId  = -1;
	/**
	 * Height in dp held back from the splash webview, taken off together with the status bar
	 * height.
	 */
	private static int                   reservedHeight    = 34;
	/**
	 * Captured by SplashScreenDetacher before removal so that show can add this view back to the
	 * same parent.
	 */
	ViewGroup                            parentView;
	SGActivityAbstract activity;
	SGWebView                            webView;
	private ResourceCache cache;
	ImageView                            splashImageView;

	public SGSplashScreenContainer(final Context context) {
		super(context);
		initNativeSplashScreen(context);
	}

	public SGSplashScreenContainer(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableRes.SGSplashScreenContainer);

		if (styledAttributes != null) {
			splashImageResId = styledAttributes.getResourceId(StyleableRes.SGSplashScreenContainer_nativeSplashScreenImageId, -1);
			styledAttributes.recycle();
		}

		initNativeSplashScreen(context);
	}

	public SGSplashScreenContainer(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
				StyleableRes.SGSplashScreenContainer, defStyle, 0);

		if (styledAttributes != null) {
			splashImageResId = styledAttributes.getResourceId(
					StyleableRes.SGSplashScreenContainer_nativeSplashScreenImageId, -1);
			styledAttributes.recycle();
		}

		initNativeSplashScreen(context);
	}

	/**
	 * search for the splash screen source in cache (splashScreenSource),
	 * if it's present than load splashscreen content from cache
	 * else load the default content from the raw resources.
	 * If any splashscreen content has been loaded the webview overlays the ImageView loaded before,
	 * loading content means calling webviews loadUrl, loadData, etc..
	 */
	private void loadSplashScreenContent() {
		// The cached entry holds the splash URL in its json field, written by setSplashScreen.
		final JsonPayload entry = cache.getEntry("splashScreenSource", null);
		String splashHtml = null;
		if (entry != null) {
			splashHtml = entry.json;
		}

		if (splashHtml != null) {
			Log.v(tag, "checkCacheForSplashScreenContent/SplashScreen is coming from cache.");
			activity.bindWebViewStorage(webView, splashHtml);
		} else {
			Log.v(tag, "checkCacheForSplashScreenContent/SplashScreen is not coming from cache.");
			// read the default content from the raw resources
			updateWebViewHeight();
			// Fully transparent, so the native splash image below shows through the default
			// content.
			webView.setBackgroundColor(Color.TRANSPARENT);
			String data = IoUtils.readStreamToString(getResources().openRawResource(RawRes.defaultsplashscreen));
			if (data != null) {
				// The base URL lets relative references in the default page resolve against the
				// app's raw resources.
				webView.loadDataWithBaseURL("file:///android_res/raw/defaultsplashscreen.html", data, "text/html", "utf-8", null);
			} else {
				Log.w(tag, "cant read defaultsplashscreen content.");
			}
		}
	}

	/**
	 * Detaches the SplashScreen from its parent View.
	 */
	protected void detachOnUiThread() {
		// The detacher is only queued on Honeycomb or later; on older versions the view stays
		// attached.
		if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			activity.runOnUiThread(new SplashScreenDetacher(this));
		}
	}

	/**
	 * Fade out Splash screen
	 */
	public void fadeOutAndHide(final View v) {
		if ((v == null) || (activity == null) || activity.isFinishing()) {
			return;
		}
		// load the animation
		final Animation animFadeOut = AnimationUtils.loadAnimation(activity,
				AnimRes.sg_fade_out);
		// Overrides whatever duration the fade-out animation resource declares.
		animFadeOut.setDuration(750L);
		// set animation listener
		animFadeOut.setAnimationListener(new SplashScreenAnimationListener(this, v));
		// animation for the relative layout
		v.startAnimation(animFadeOut);
	}

	/**
	 * Fades out the given view after the given delay, or at once if the delay is not positive.
	 *
	 * @param delayMillis - delay in milliseconds before the view is faded out
	 */
	public void fadeOutAfterDelay(final View v, final int delayMillis) {
		// Unlike fadeOutAndHide, activity is not checked for null here.
		if ((v == null) || activity.isFinishing()) {
			return;
		}
		if (delayMillis > 0) {
			// An interval of delayMillis + 1 is longer than the whole countdown, so onTick never fires
			// and only onFinish counts.
			new SplashScreenFadeTimer(this, delayMillis, delayMillis + 1, v).start();
		} else {
			fadeOutAndHide(v);
		}
	}

	public void onDismiss(final SGWebView controllerWebView) {
		// The webview is told that the splash finished before the 1 ms fade-out timer starts.
		pauseWebView();
		shouldShow = false;
		// Fades this whole container; SplashScreenAnimationListener then detaches it.
		fadeOutAfterDelay(this, 1);
	}

	/**
	 * if the splash screen webview is ready than
	 * request focus for webview
	 * and redraw it if this splash screen should be showed
	 */
	@Override
	public void onWebViewReady(final SGWebView view) {
		if (activity == null || activity.isFinishing() || view == null || view != webView || !shouldShow) {
			return;
		}
		webView.requestFocus();
		// Toggling GONE then VISIBLE forces a relayout and redraw of the webview.
		webView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	public void pauseWebView() {
		webView.sendSplashScreenFinished();
	}

	/**
	 * register Listeners
	 */
	protected void registerListeners() {
		if (webView != null) {
			webView.addHttpErrorListener(this);
			webView.addPageLoadListener(this);
		}
	}

	/**
	 * unregister Listeners
	 */
	protected void unregisterListeners() {
		if (webView != null) {
			webView.removeHttpErrorListener(this);
			webView.removePageLoadListener(this);
			webView.unregisterGlobalLayoutListener();
			// Run on every animation end, so it can happen twice if both the image and the
			// container fade.
			WebViewEventRegistry.getInstance().unregisterWebView(webView);
		}
	}

	public void setSplashScreen(final SGWebView view,
			final String splashScreenUrl) {
		// An invalid URL leaves the cache and the current content unchanged.
		if (!SGCommand.isValidAttributeValue(splashScreenUrl)) {
			return;
		}
		// Listeners added again here; this depends on addHttpErrorListener and addPageLoadListener
		// tolerating duplicates.
		registerListeners();
		// cache splash screen if present
		final JsonPayload entry = new JsonPayload(splashScreenUrl, 0L);
		cache.putEntry("splashScreenSource", entry);

		if (activity.isApiUrl(splashScreenUrl)) {
			activity.bindWebViewStorage(webView, splashScreenUrl);
		} else {
			webView.loadUrl(splashScreenUrl);
		}
		show();
	}

	/**
	 * set height for webView
	 *
	 * @param height computed height of the splashscreen
	 */
	public void setWebViewHeight(final int height) {
		webView.sendSplashScreenOffset(height);
	}


	/**
	 * initialize the SplashScreenContainer
	 * set up the splash screen webview
	 * register listeners
	 * check cache for the splash screen content
	 * if it's present than load it, else -> use defaults
	 * load the splash image
	 */
	protected void initNativeSplashScreen(final Context context) {
		if (context != null) {
			Log.v(tag, "call initNativeSplashScreen");
			this.context = context;

			if (context instanceof SGActivityAbstract) {
				this.activity = (SGActivityAbstract) context;
			}

			/*-------------------------------------------------------------------------------------
			 * hold references for the needed views
			 -------------------------------------------------------------------------------------*/
			View.inflate(this.context, LayoutRes.sg_splashscreen_container, this);
			webView = (SGWebView) findViewById(IdRes.wvSplashScreen);
			// The returned instance replaces the inflated one and is the one used from here on.
			webView = WebViewManager.getInstance(activity).initWebView(webView, "splashScreen", null, null);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVisibility(View.VISIBLE, false);
			cache = SqlCacheEngine.getInstance(activity);

			// Listeners must be in place before content loads so that early dismiss and ready
			// callbacks are not missed.
			registerListeners();
			loadSplashScreenContent();

			splashImageView = (ImageView) findViewById(IdRes.ivSplashScreen);
			splashImageView.setVisibility(View.VISIBLE);
			// Posted so that it runs after layout, when the window frame and content top can be
			// measured.
			splashImageView.post(new SplashScreenImageLoader(this));
		}
	}

	private void updateWebViewHeight() {
		// Example: 1920 px at density 3 gives 640 dp; with a 72 px (24 dp) status bar, 640 - 34 -
		// 24 = 582 dp.
		final int webViewHeight = ConversionUtils.pixelsToDp(SGActivityAbstract.displayHeight, SGActivityAbstract.displayDensity);
		final int statusBarHeight = ConversionUtils.pixelsToDp(SGActivityAbstract.statusBarHeight, SGActivityAbstract.displayDensity);
		setWebViewHeight(webViewHeight - reservedHeight - statusBarHeight);
	}

	public void onShow(final SGWebView webView) {
		shouldShow = true;
		show();
	}

	public void show() {
		if (shouldShow) {

			// Re-adds the view only if a detacher recorded a parent and this view is currently
			// unattached.
			if ((parentView != null) && (getParent() == null)) {
				parentView.addView(this);
			}

			setVisibility(View.VISIBLE);
		}
	}
}
