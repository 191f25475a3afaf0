package com.telbero.android.lib.view.custom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.Dismissible;
import com.telbero.android.lib.controller.Interface.ViewUpdateListener;
import com.telbero.android.lib.controller.Interface.WebViewCallback;
import com.telbero.android.lib.controller.Interface.WebViewUpdateListener;
import com.telbero.android.lib.controller.WebViewBinding;
import com.telbero.android.lib.controller.WebViewEventRegistry;
import com.telbero.android.lib.controller.WebViewManager;
import com.telbero.android.lib.controller.e.ConversionUtils;
import com.telbero.android.lib.controller.webview.SGWebChromeClient;
import com.telbero.android.lib.controller.webview.SGWebViewClient;
import com.telbero.android.lib.model.NamedArray;
import com.telbero.android.lib.model.TabStack;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.BaseFragment;
import com.telbero.android.lib.view.EmptyFragment;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This custom WebView is used by all containers within the Telbero library.
 *
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SGWebView extends WebView implements HtmlPatterns
{

	/**
	 * unique id of this view
	 */
	private long uniqueId;

	/**
	 * auto generated unique id base, which will be used for all instances in current session
	 */
	private static int instanceCounter = 1;

	/**
	 * Log TAG
	 */
	String tag = getClass().getSimpleName();

	/**
	 * The stored content URI for this container
	 */
	private String source;

	/**
	 * The base-url used for loading content with loadData
	 */
	private String baseUrl;

	/**
	 * flag if a legacy JavaScript interface is used
	 */
	private boolean useLegacyJsInterface = false;

	/**
	 * flag if page finished has been called
	 */
	protected boolean pageFinished = false;

	/**
	 * command counter of SGCommands
	 */
	protected int commandCounter = 0;

	/**
	 * Buffer list of command SGEvents
	 */
	private LinkedList<NamedArray> eventBuffer;

	/**
	 * WebViewClient that handles all JavaScript-related User interactions like button presses and API
	 * calls
	 */
	private SGWebViewClient webViewClient;

	/**
	 * WebChromeClient of this WebView
	 */
	private SGWebChromeClient webChromeClient;

	/**
	 * SGActivity
	 */
	SGActivityAbstract activity;

	/**
	 * if the WebView is created by a fragment, this reference should be set
	 */
	private BaseFragment fragment;

	/**
	 * identifier of the content-WebView within a page. optional
	 */
	String pageIdentifier;

	/**
	 * identifier of the WebView. E.g. required on backgroundMenu to detect the current page on splash
	 * screen
	 */
	private String identifier;

	/**
	 * Whether this WebView content has been preloaded
	 */
	private boolean cached;

	/**
	 * WebViewType. content, e.g.
	 */
	private String webViewType;

	/**
	 * HTML element offset height
	 */
	private int lastHeight = -1;

	/**
	 * HTML element offset width
	 */
	private int lastWidth;

	/**
	 * Offset of the canvas to compensate for status bar size.
	 */

	private int canvasHeight;

	/**
	 * flag if canvasHeight parameter set
	 */
	private boolean hasCanvasHeight = false;

	/**
	 * flag if the page may be scrolled by touch
	 */
	private boolean scrollingEnabled = true;

	/**
	 * The view properties that need to be set saved in a hash map
	 */
	private HashMap<String, String> viewProperties;

	/**
	 * List containing all listeners
	 */

	private ArrayList<Dismissible> httpErrorListeners = new ArrayList<Dismissible>();
	private ArrayList<WebViewCallback> pageLoadListeners = new ArrayList<WebViewCallback>();
	private ArrayList<WebViewUpdateListener> generalListeners = new ArrayList<WebViewUpdateListener>();
	private ArrayList<ViewUpdateListener> eventListeners = new ArrayList<ViewUpdateListener>();

	/**
	 * flag if sglib was included in html document
	 */
	private Boolean libIsDefined = null;

	/**
	 * flag which indicates if this view is deallocated
	 */
	boolean deallocated = false;

	/**
	 * listener that is attached to the view tree observer while the view is animated
	 */
	protected final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new WebViewLayoutListener(this);

	/**
	 * Creates a SGWebView within a given context
	 *
	 * @param context
	 */
	public SGWebView(Context context)
	{
		this(context, null);
	}

	/**
	 * Creates a SGWebView within a given context and the given attribute set
	 *
	 * @param context
	 * @param attrs
	 */
	public SGWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// disable over scrolling
		if (!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// Ids start at 1 and count up across every instance in the process. The one-argument
		// constructor delegates to the two-argument one, so each instance takes exactly one id.
		this.uniqueId = instanceCounter++;
	}

	/**
	 * Creates a SGWebView within a given context and the given attribute set and the given defStyle value
	 *
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SGWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// disable over scrolling
		if ((!isInEditMode()) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD))
		{
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		this.uniqueId = instanceCounter++;
	}

	/**
	 * Sets the current size of the webview and applies this value only once on margin of this webview. The
	 * given size is interpreted as dp.
	 *
	 * @param height
	 */
	private void setWebViewMargins(int height)
	{

		Log.v(tag, "call setWebViewMargins with height: " + height);

		// webViewType must be set, normally by initialize, before a height arrives. Otherwise this
		// throws and the catch in setWebViewHeight drops the update.
		if (webViewType.equalsIgnoreCase("menuBar"))
		{
			this.activity.setMenuBarHeight(height);
		}

		// if webView belongs to fragment
		if ((fragment != null) && (fragment instanceof EmptyFragment))
		{
			((EmptyFragment) fragment).setTopMargin(height);
		}
	}

	/**
	 * notify all registered ViewUpdateListener about the current progress of page load
	 *
	 * @param progress
	 *            current progress between 0 and 100
	 */
	public synchronized void notifyListeners(float progress)
	{
		for (ViewUpdateListener l : this.eventListeners)
		{
			l.onProgress(progress);
		}
	}

	/**
	 * send JavaScript Event 'setSplashScreenProgressOffset'
	 *
	 * @param y
	 */
	public void sendSplashScreenOffset(int y)
	{
		JSONArray jsonArr = new JSONArray();

		jsonArr.put(y);

		this.sendEvent("setSplashScreenProgressOffset", jsonArr);
	}

	/**
	 * send JavaScript Event 'pageInsetsChanged'
	 *
	 * @param ileft
	 * @param itop
	 * @param iright
	 * @param ibottom
	 */
	public void sendPageInsets(int ileft, int itop, int iright, int ibottom)
	{
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();

		try
		{
			json.put("top", itop);
			json.put("bottom", ibottom);
			json.put("left", ileft);
			json.put("right",iright );
			array.put(json);
			// The payload has the form [{"top":…,"bottom":…,"left":…,"right":…},0].
			array.put(0);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		this.sendEvent("pageInsetsChanged", array);
	}

	/**
	 * register a new WebViewUpdateListener
	 *
	 * @param listener
	 */
	public synchronized void addGeneralListener(WebViewUpdateListener listener)
	{
		if (listener != null)
		{
			// A null listener is ignored and duplicates are kept, so a listener added twice is
			// notified twice, and each remove takes out one occurrence.
			this.generalListeners.add(listener);
		}
	}

	/**
	 * Registers an {@link Dismissible} as an http error listener.
	 *
	 * @param listener
	 *            The listener
	 */
	public synchronized void addHttpErrorListener(Dismissible listener)
	{
		if (listener != null)
		{
			Log.i(tag, "registerHttpErrorListener: " + listener.getClass().getSimpleName());
			this.httpErrorListeners.add(listener);
		}
	}

	/**
	 * Add a page load listener.
	 *
	 * @param listener
	 */
	public synchronized void addPageLoadListener(WebViewCallback listener)
	{
		if (listener != null)
		{
			this.pageLoadListeners.add(listener);
		}
	}

	/**
	 * register a new ViewUpdateListener
	 *
	 * @param listener
	 */
	public synchronized void addEventListener(ViewUpdateListener listener)
	{
		if (listener != null)
		{
			this.eventListeners.add(listener);
		}
	}

	/**
	 * Sends the given JavaScript event to the WebView if the page has finished loading. If the page has
	 * not yet finished loading, the event will be added to the internal event buffer for later execution
	 * when loading has finished.
	 *
	 * @param event
	 */
	public void sendEvent(NamedArray event)
	{
		if (this.pageFinished)
		{
			this.postEvents(event);
		}
		else
		{
			// Until initialize creates the buffer, events sent before the page has finished are
			// dropped silently.
			if ((event != null) && (this.eventBuffer != null))
			{
				this.eventBuffer.add(event);
			}
		}
	}

	/**
	 * Initialize the web view. Perform any onetime only initialization required for this web view like
	 * the setting of member variables and the setting of user configurable settings like the support of
	 * JS-interface, JavaScript enablement, etc. This must be called before any of the page loading
	 * command.
	 *
	 * @param act
	 * @param type
	 * @param fragment
	 *            containing the web view
	 * @param source
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initialize(SGActivityAbstract act, String type, BaseFragment fragment, String source)
	{
		// A null act keeps the activity from an earlier call. Later code such as loadUrl and
		// flushEventBuffer needs the activity to be set.
		if (act != null)
		{
			this.activity = act;
		}

		this.setSource(source);
		this.setWebViewType(type);
		this.setLayerType();
		this.viewProperties = new HashMap<String, String>();

		// instantiate event buffer
		this.eventBuffer = new LinkedList<NamedArray>();
		this.setFragment(fragment);

		WebSettings webSettings = this.getSettings();

		// File access, the app cache and the database are switched off. Pages may still use DOM
		// storage, which is enabled below.
		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheEnabled(false);
		webSettings.setDatabaseEnabled(false);

		if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))
		{
			// From Lollipop on, WebView blocks mixed content by default. Compatibility mode lets
			// some insecure subresources load on secure pages.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}


		webSettings.setJavaScriptEnabled(true);
		// noinspection AccessStaticViaInstance
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && SGActivityAbstract.isDebugMode())
		{
			// setWebContentsDebuggingEnabled exists from KitKat on and is static, so it affects
			// every WebView in the process. It is enabled only in debug mode.
			this.setWebContentsDebuggingEnabled(true);
		}
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabasePath(this.getContext().getDir("databases", Context.MODE_PRIVATE).getPath());

		// Pre-Honeycomb devices get a WebViewBinding. On release 2.3 it is not registered with
		// addJavascriptInterface; instead both clients receive it together with the interface name
		// and the prefix string.
		if (isPreHoneycomb)
		{
			WebViewBinding jsInterfaceReference = new WebViewBinding(act, this);

			if (Build.VERSION.RELEASE.startsWith("2.3"))
			{
				this.useLegacyJsInterface = true;
			}
			else
			{
				this.addJavascriptInterface(jsInterfaceReference,
						"SGJSInterface");
			}
			this.webViewClient = new SGWebViewClient(this, this.activity, this.useLegacyJsInterface,
					jsInterfaceReference, "SGJSInterface", "_gbjsfix:");
			this.setWebViewClient(this.webViewClient);

			this.webChromeClient = new SGWebChromeClient(this, this.useLegacyJsInterface, jsInterfaceReference,
					"_gbjsfix:");
			this.setWebChromeClient(this.webChromeClient);

		}
		else
		{
			// From Honeycomb on, the clients are created without a binding. The scripts in this
			// class then report through window.console.log.
			this.webViewClient = new SGWebViewClient(this, this.activity);
			this.setWebViewClient(this.webViewClient);

			this.webChromeClient = new SGWebChromeClient(this);
			this.setWebChromeClient(this.webChromeClient);
		}

	}

	/**
	 * notify all registered ViewUpdateListener about the current page title
	 *
	 * @param title
	 */
	public synchronized void notifyListeners(String title)
	{
		for (ViewUpdateListener l : this.eventListeners)
		{
			l.onTitle(title);
		}
	}

	/**
	 * send JavaScript Event 'scannerDidScan'
	 *
	 * @param format
	 * @param code
	 */
	public void sendScanResult(String format, String code)
	{
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try
		{
			json.put("format", format);
			json.put("code", code);
			array.put(json);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		this.sendEvent("scannerDidScan", array);
	}

	/**
	 * send JavaScript Event 'updatePageProgressInfo'
	 *
	 * @param title
	 * @param pageUrl
	 * @param pageIsSecure
	 * @param pageIsTrusted
	 * @param historySize
	 */
	public void sendPageProgressInfo(String title, String pageUrl, boolean pageIsSecure, boolean pageIsTrusted, int historySize)
	{

		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try
		{
		        // A null title leaves the key out of the payload.
		        if (title!=null)
		                json.put("title", title);

			json.put("url", pageUrl);
			json.put("isSecure", pageIsSecure);
			json.put("isTrusted", pageIsTrusted);
			json.put("historySize", historySize);

			array.put(json);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		this.sendEvent("updatePageProgressInfo", array);
	}

	/**
	 * Sends the given JavaScript event name and value(s) to the WebView if the page has finished loading.
	 * If the page has not yet finished loading, the event will be added to the internal event buffer for
	 * later execution when loading has finished.
	 *
	 * @param event
	 * @param arr
	 */
	public void sendEvent(String event, JSONArray arr)
	{
		if (event != null)
		{
			this.sendEvent(new NamedArray(event, arr));
		}
	}

	/**
	 * Loads the given URL with the given relevance flag.
	 *
	 * @param url
	 * @param backRelevant
	 */
	protected void loadUrlInternal(String url, boolean backRelevant)
	{
		// Resetting pageFinished makes every event sent from now on go to the buffer until
		// setOnPageFinishedAsCalled runs again. The command counter restarts at 0 for each load.
		this.pageFinished = false;
		this.resetCommandCounter();

		// With backRelevant set (api urls, see loadUrl), nothing is loaded here; only the page
		// state above is reset.
		if (!backRelevant)
		{
			// This goes to super.loadUrl so the call does not re-enter this class's loadUrl
			// override.
			super.loadUrl(url);
		}
	}

	/**
	 * notify all registered ViewUpdateListener about the current url
	 *
	 * @param url
	 * @param isSecure
	 * @param isTrusted
	 */
	public synchronized void notifyListeners(String url, boolean isSecure, boolean isTrusted)
	{
		for (ViewUpdateListener l : this.eventListeners)
		{
			l.onUrlChange(url, isSecure, isTrusted);
		}
	}

	/**
	 * Sends the given JavaScript boolean event with the given boolean value to the WebView if the page has
	 * finished loading. If the page has not yet finished loading, the event will be added to the internal
	 * event buffer for later execution when loading has finished.
	 *
	 * @param event
	 * @param value
	 */
	public void sendBooleanEvent(String event, boolean... value)
	{
		if (event != null)
		{
			JSONArray arr = new JSONArray();
			for (boolean bool : value)
			{
				arr.put(bool);
			}
			this.sendEvent(new NamedArray(event, arr));
		}
	}

	/**
	 * Sends the given JavaScript event with the given integer values to the WebView if the page has
	 * finished loading. If the page has not yet finished loading, the event will be added to the internal
	 * event buffer for later execution when loading has finished.
	 *
	 * @param event
	 * @param value
	 */
	public void sendIntegerEvent(String event, Integer... value)
	{
		if (event != null)
		{
			JSONArray arr = new JSONArray();
			for (Integer integer : value)
			{
				arr.put(integer);
			}
			this.sendEvent(new NamedArray(event, arr));
		}
	}

	/**
	 * Handle the internally collected events that happened before the page was fully loaded.
	 *
	 * @param buffer
	 */
	protected void dispatchBufferedEvents(LinkedList<NamedArray> buffer)
	{
		if ((buffer != null) && (buffer.size() > 0))
		{
			// The events are copied into an array because flushEventBuffer clears the list right
			// after this call. The posted runnable runs later, so it must not hold the live list.
			NamedArray[] bufferArray = new NamedArray[buffer.size()];
			Iterator<NamedArray> iterator = buffer.iterator();
			int i = 0;
			while (iterator.hasNext())
			{
				bufferArray[i] = iterator.next();
				i++;
			}
			this.postEvents(bufferArray);
		}
	}

	/**
	 * send JavaScript Event 'dataResponse'
	 *
	 * @param data
	 */
	public void sendDataResponse(JSONArray data)
	{
		this.sendEvent("dataResponse", data);
	}

	/**
	 * Sends the given JSON object as the 'updateTemplateContent' event.
	 *
	 * @param json
	 */
	public void sendTemplateUpdate(JSONObject json)
	{
		JSONArray arr = new JSONArray();
		arr.put(json);
		this.sendEvent("updateTemplateContent", arr);
	}

	/**
	 * Sets the embedded zoom control of this webview enabled or disabled according to the given boolean.
	 *
	 * @param enabled
	 *            - boolean that controls the zoom control of this webview
	 */
	public void setBuiltInZoomEnabled(boolean enabled)
	{
		WebSettings webSettings = this.getSettings();

		if (webSettings != null)
		{
			webSettings.setBuiltInZoomControls(enabled);
		}
	}

	/**
	 * Sends the given location information as the given JavaScript event to the WebView if the page has
	 * finished loading. If the page has not yet finished loading, the event will be added to the internal
	 * event buffer for later execution when loading has finished.
	 *
	 * @param retrieved
	 * @param longitude
	 * @param latitude
	 * @param accuracy
	 */
	public void sendLocation(boolean retrieved, double longitude, double latitude, float accuracy)
	{
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();

		// When no location was retrieved, setLocation is still sent, but with an empty array.
		if (retrieved)
		{
			try
			{
				json.put("longitude", longitude);
				json.put("latitude", latitude);
				json.put("accuracy", accuracy);
				array.put(json);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		this.sendEvent("setLocation", array);
	}

	/**
	 * Posts a script containing all given events to the WebView's event queue for execution.
	 *
	 * @param events
	 */
	protected void postEvents(NamedArray... events)
	{
		// A Handler made without a Looper argument binds to the calling thread's Looper, so this
		// must be called on a thread that has one, normally the UI thread. The script runs on a
		// later pass of that loop, never inside this call. Events posted from the same thread run
		// in posting order.
		Handler handler = new Handler();
		handler.post(new ScriptCallRunnable(this, events));
	}

	/**
	 * Return true if a BaseFragment has been linked to this SGWebView
	 *
	 * @return {@code true} if a BaseFragment has been linked to this SGWebView else return {@code false}
	 */
	public boolean hasFragment()
	{
		return (this.fragment != null);
	}

	/**
	 * Creates and returns the JavaScript code snippet that calls an event with the given parameters.
	 *
	 * @param event
	 *            The method call to make
	 * @param params
	 *            The parameters to supply to the method
	 * @return String representation of the method
	 */
	protected String buildEventCall(String event, JSONArray params)
	{
		// The event name is placed between double quotes as is, so it must not itself contain a
		// double quote. A null event gives an empty string. For example, ("dataResponse", [1,2])
		// gives SGEvent.__call("dataResponse",[1,2]).
		String returns = "";
		if (event != null)
		{
			if (params == null)
			{
				returns += "SGEvent.__call(\"" + event + "\")";
			}
			else
			{
				returns += "SGEvent.__call(\"" + event + "\"," + params.toString() + ")";
			}
		}
		return returns;
	}

	/**
	 * register callback to position and size of webView, example use is querying of documentHeight
	 */
	public void registerGlobalLayoutListener()
	{

		ViewTreeObserver observer = this.getViewTreeObserver();
		// Adding to an observer that is no longer alive throws IllegalStateException, so dead
		// observers are skipped.
		if ((observer != null) && observer.isAlive())
		{
			observer.addOnGlobalLayoutListener(this.globalLayoutListener);
		}
	}

	/**
	 * send JavaScript Event 'updatePageProgress'
	 *
	 * @param progress
	 */
	public void sendPageProgress(float progress)
	{
		JSONArray array = new JSONArray();
		// JSONArray has no float overload, so the value is widened to double. put(double) throws
		// JSONException for NaN or infinity, which the catch below absorbs, and the event is then
		// sent with an empty array.
		double pg = progress;
		try
		{
			array.put(pg);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		this.sendEvent("updatePageProgress", array);
	}

	/**
	 * unregister a WebViewUpdateListener
	 *
	 * @param listener
	 */
	public synchronized void removeGeneralListener(WebViewUpdateListener listener)
	{
		if (listener != null)
		{
			this.generalListeners.remove(listener);
		}
	}

	/**
	 * Unregister an {@link Dismissible} as an http error listener.
	 *
	 * @param listener
	 *            The listener to remove
	 */
	public synchronized void removeHttpErrorListener(Dismissible listener)
	{
		if (listener != null)
		{
			Log.i(tag, "removeHttpErrorListener: " + listener.getClass().getSimpleName());
			this.httpErrorListeners.remove(listener);
		}

	}

	/**
	 * Remove a page load listener.
	 *
	 * @param listener
	 */
	public synchronized void removePageLoadListener(WebViewCallback listener)
	{
		if (listener != null)
		{
			this.pageLoadListeners.remove(listener);
		}
	}

	/**
	 * Checks if the libTelbero script is included in the current page.
	 *
	 * @param sgLibUrl
	 *            reference url of the library script
	 */
	public void checkLibDefined(final String sgLibUrl)
	{

		if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.KITKAT))
		{
			// evaluateJavascript exists from KitKat on. The expression yields the script's src
			// when the element exists; its value is handled by LibDefinedCallback.
			super.evaluateJavascript("document.getElementById('libshopgate') && " + "document.getElementById('libshopgate').src",
					new LibDefinedCallback(this));
		}
		else
		{
			Log.v(this.tag, "checkSGLibIsDefined.backward_compatibility");

			// Before KitKat, only "content" views are checked, and webViewType must not be null
			// here. The scripts reply with "hasLibTelbero:true" or "hasLibTelbero:false" for
			// handleLogMessage.
			if (this.getWebViewType().equalsIgnoreCase("content"))
			{
				if (isPreHoneycomb)
				{
					this.callJavaScript("var lib = document.getElementById('libshopgate'); "
							+ "if(typeof(lib) != 'undefined' && lib != null) {" + "SGJSInterface.evaluateJavaScriptMessage('hasLibTelbero:' + 'true');"
							+ " } else {" + "SGJSInterface.evaluateJavaScriptMessage('hasLibTelbero:' + 'false') }");
				}
				else
				{
					this.callJavaScript("var lib = document.getElementById('libshopgate'); "
							+ "if(typeof(lib) != 'undefined' && lib != null) {" + " window.console.log('hasLibTelbero:' + 'true');"
							+ " } else {" + " window.console.log('hasLibTelbero:' + 'false') }");
				}
			}
		}
	}

	/**
	 * send JavaScript Event 'scannerDidCaptureImage'
	 *
	 * @param requestId
	 * @param imageData
	 */
	public void sendImageCaptured(String requestId, String imageData)
	{
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try
		{
			json.put("requestId", requestId);
			json.put("imageData", imageData);
			array.put(json);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		this.sendEvent("scannerDidCaptureImage", array);
	}

	/**
	 * send JavaScript Event 'updateNavigationBar'
	 *
	 * @param data
	 */
	public void sendNavigationBarUpdate(JSONArray data)
	{
		this.sendEvent("updateNavigationBar", data);
	}

	/**
	 * send JavaScript Event 'locationServiceStatusDidChange'
	 *
	 * @param status
	 */
	public void sendLocationServiceStatus(boolean status)
	{
		this.sendBooleanEvent("locationServiceStatusDidChange", status);
	}

	/**
	 * remove callback to position and size of webView
	 */
	public void unregisterGlobalLayoutListener()
	{
		// check for API level
		ViewTreeObserver vto = this.getViewTreeObserver();
		if ((vto != null) && vto.isAlive())
		{
			if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN))
			{
				vto.removeOnGlobalLayoutListener(this.globalLayoutListener);
			}
			else
			{
				// Before Jelly Bean only this older method name exists.
				vto.removeGlobalOnLayoutListener(this.globalLayoutListener);
			}

		}
	}

	/**
	 * Call a JavaScript-function by prepending the "javascript:" scheme to the given code and loading it.
	 *
	 * @param javascript
	 *            Javascript to call.
	 */
	public void callJavaScript(String javascript)
	{
		if (javascript != null)
		{
			// After deallocation, scripts are dropped with a warning instead of being loaded.
			if (!this.deallocated)
			{
				super.loadUrl("javascript:" + javascript);
			}
			else
			{
				Log.w(tag, "callJavaScript/webview is mIsDeAllocated, can not call the given javaScript: " + javascript);

			}

		}
		else
		{
			Log.w(tag, "callJavaScript/the given javascript is null!");
		}
	}

	/**
	 * Queries the current offset height and (if asked for) width of the html element of the loaded
	 * document, so the WebView can be resized accordingly.
	 *
	 * @param calculateWidth
	 *            true to query the width, too.
	 */
	public void queryContentSize(boolean calculateWidth)
	{
		if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.KITKAT))
		{
			// The height and width are queried by two separate evaluations, and each result
			// arrives asynchronously in its own callback.
			super.evaluateJavascript("document.getElementsByTagName('html')[0].offsetHeight", new OffsetHeightCallback(this));
			if (calculateWidth)
			{
				super.evaluateJavascript("document.getElementsByTagName('html')[0].offsetWidth", new OffsetWidthCallback(this));
			}
		}
		else
		{
			if (isPreHoneycomb)
			{
				// The pre-Honeycomb path reports through the JavaScript interface, and later
				// releases report through the console. Both produce the "webViewHeight:<n>" text
				// that handleLogMessage parses.
				this.callJavaScript("SGJSInterface.evaluateJavaScriptMessage('webViewHeight:'+"
						+ "document.getElementsByTagName('html')[0].offsetHeight)");
			}
			else
			{
				this.callJavaScript("window.console.log('webViewHeight:'+"
						+ "document.getElementsByTagName('html')[0].offsetHeight)");
			}

			if (calculateWidth)
			{
				if (isPreHoneycomb)
				{
					this.callJavaScript("SGJSInterface.evaluateJavaScriptMessage('webViewWidth:'+"
							+ "document.getElementsByTagName('html')[0].offsetWidth)");
				}
				else
				{
					this.callJavaScript("window.console.log('webViewWidth:'+"
							+ "document.getElementsByTagName('html')[0].offsetWidth)");
				}

			}
		}
	}

	/**
	 * Counteracts the case when a history item with an "about:blank" URL kicks in: only the current
	 * page and the pages behind it with a different URL are counted as valid history entries.
	 *
	 * @see android.webkit.WebView#canGoBack()
	 */
	@Override
	public boolean canGoBack()
	{
		int backValidPageCounter = 0;
		int currentIndex = 0;
		boolean returnValue = false;

		WebBackForwardList history = this.copyBackForwardList();

		if (history != null)
		{
			currentIndex = history.getCurrentIndex();

			// This counts the entries up to and including the current one that have a URL other
			// than "about:blank"; entries with no URL are not counted. For example, history
			// [about:blank, A, B] at index 2 gives 2 valid pages and returns true. History
			// [about:blank, A] at index 1 gives 1 valid page and returns false, so an
			// "about:blank" start page is never a back target.
			for (int i = 0; i <= currentIndex; i++)
			{
				WebHistoryItem hItem = history.getItemAtIndex(i);
				String hItemUrl;

				if ((hItem != null) && (hItem.getUrl() != null))
				{
					hItemUrl = hItem.getUrl();

					if (!hItemUrl.equalsIgnoreCase("about:blank"))
					{
						backValidPageCounter++;
					}
				}
			}
		}

		Log.v(this.tag, "canGoBack with validPageCounter: " + backValidPageCounter + " and currentIndex: " + currentIndex);

		if ((backValidPageCounter > 1) && (currentIndex > 0))
		{
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * notify all registered page load listeners that the page has loaded successfully; listeners
	 * may unregister themselves while they are notified
	 */
	public synchronized void firePageLoadListeners()
	{
		// The loop walks a copy so that a listener can remove itself inside onWebViewReady without
		// breaking the iteration. The lock is reentrant, so removing from the same thread does not
		// block.
		for (WebViewCallback l : new ArrayList<WebViewCallback>(this.pageLoadListeners))
		{
			l.onWebViewReady(this);
		}
	}

	/**
	 * Handles log messages from the webview which carry the height, width or the library state of the
	 * loaded document.
	 *
	 * @param message
	 */
	public void handleLogMessage(String message)
	{

		Log.v(this.tag, "received JS-LogMessage: " + message);

		if (message != null)
		{
			// webView has new height
			if (message.startsWith("webViewHeight:"))
			{
				try
				{
					// A value that is not an integer throws NumberFormatException, which is caught
					// here. For example, "webViewHeight:640" sets 640 dp, while
					// "webViewHeight:abc" is only logged.
					this.setWebViewHeight(Integer.valueOf(message.substring("webViewHeight:".length())));
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
					Log.w(this.tag, "error setting new webView height: " + e.getMessage());
				}

			}
			else if (message.startsWith("webViewWidth:"))
			{
				try
				{
					this.setWebViewWidth(Integer.valueOf(message.substring("webViewWidth:".length())));
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
					Log.w(this.tag, "error setting new webView width: " + e.getMessage());
				}

			}
			else if (message.startsWith("hasLibTelbero:"))
			{
				// Only the exact texts "true" and "false" change the flag. Any other value leaves
				// it as it was but still updates the margins below.
				if (message.contains("hasLibTelbero:true"))
				{
					Log.v(this.tag, "LOG_MESSAGE_KEY__HAS_SG_LIB/sglib is defined");
					this.setLibIsDefined(true);
				}
				else if (message.contains("hasLibTelbero:false"))
				{
					Log.v(this.tag, "LOG_MESSAGE_KEY__HAS_SG_LIB/sglib is not defined");
					// handleOnLoad runs before the flag is set, so during that call
					// getLibIsDefined still returns the previous value, null on a first check.
					this.activity.handleOnLoad(this);
					this.setLibIsDefined(false);
				}

				this.setMargins();
			}
			else if (message.startsWith("webViewBackgroundColor:"))
			{
				/*
				 * remove leading characters of webViewBackgroundColor
				 * example: webViewBackgroundColor:#ffffff => removed:
				 * webViewBackgroundColor:
				 */
				String unqoutedColor = message.substring("webViewBackgroundColor:".length(), message.length());

				/*
				 * add quotes for sure, that a string is needed
				 */
				String colorToNotifyWebView = "\"" + unqoutedColor + "\"";
			}
		}
	}

	/**
	 * @see android.webkit.WebView#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas)
	{

		// add status bar size to the view, since it doesn't seem to get added automatically
		// offset for transparent status bar
		if (SGActivityAbstract.isSupported() && this.hasCanvasHeight)
		{
			// The canvas shifts down by canvasHeight pixels, but only after setCanvasHeight has
			// been called.
			canvas.translate(0, this.canvasHeight);
		}

		super.draw(canvas);
	}

	/**
	 * Clear all added listeners
	 */
	public synchronized void clearPageLoadListeners()
	{
		this.pageLoadListeners.clear();
	}

	/**
	 * Clear all general update listeners.
	 */
	public synchronized void clearGeneralListeners()
	{
		this.generalListeners.clear();
	}

	/**
	 * Clear all added listeners
	 */
	public synchronized void clearHttpErrorListeners()
	{
		this.httpErrorListeners.clear();
	}

	/**
	 * Returns the cached value
	 *
	 * @return Value of the cached value
	 */
	public boolean getCached()
	{
		return this.cached;
	}

	/**
	 * Returns the commandCounter value
	 *
	 * @return Value of the commandCounter value
	 */
	public synchronized int getCommandCounter()
	{
		return this.commandCounter;
	}

	/**
	 * Returns the url of the history entry before the current history index.
	 *
	 * @return The url of that history entry or an empty string.
	 */
	public String getCurrentHistoryUrl()
	{
		WebBackForwardList history = this.copyBackForwardList();

		if (history != null)
		{
			int currentIndex = history.getCurrentIndex();

			WebHistoryItem hItem = history.getItemAtIndex(currentIndex - 1);
			if (hItem != null)
			{
				return hItem.getUrl();
			}
		}

		return "";
	}

	/**
	 * @return boolean if sglib was defined within the document
	 */
	public Boolean getLibIsDefined()
	{
		return this.libIsDefined;
	}

	/**
	 * Returns the native history size of this webView.
	 *
	 * @return The current history size.
	 */
	public int getNativeHistorySize()
	{
		WebBackForwardList history = this.copyBackForwardList();
		int size = 0;

		if (history != null)
		{
			// getCurrentIndex is -1 for an empty history, which gives 0 here. The clamp below then
			// reports 1, so callers always see at least the current page.
			size = history.getCurrentIndex() + 1;
		}

		if (size < 1)
		{
			size = 1;
		}

		return size;
	}

	/**
	 * Returns the navigation stack.
	 *
	 * @return A reference to the navigation stack of this SGWebView
	 */
	public TabStack getNavigationStack()
	{
		TabStack target = null;
		if (this.fragment != null)
		{
			target = this.fragment.getModel();
		}
		else
		{
			Log.w(this.tag, "getNavigationStackTarget/SGWebView has no reference to SGFragmentWebViewContainer");
		}
		return target;
	}

	/**
	 * Returns the target for which the navigation stack of this SGWebView has been configured.
	 *
	 * @return String that represents the target stack of this SGWebView
	 */
	public String getNavigationStackTarget()
	{
		String target = null;
		if (this.fragment != null)
		{
			target = this.fragment.getModelName();
		}
		else
		{
			Log.w(this.tag, "getNavigationStackTarget/SGWebView has no reference to SGFragmentWebViewContainer");
		}
		return target;
	}

	/**
	 * Returns the pageIdentifier
	 *
	 * @return the pageIdentifier
	 */
	public String getPageIdentifier()
	{
		return this.pageIdentifier;
	}

	/**
	 * Returns the fragment which was linked to this SGWebVIew or null if no fragment has been linked.
	 *
	 * @return The fragment which is linked to this SGWebview or null.
	 */
	public BaseFragment getSGFragmentContainer()
	{
		return this.fragment;
	}

	/**
	 * Getter method of webChromeClient
	 *
	 * @return webChromeClient
	 */
	public SGWebChromeClient getSGWebChromeClient()
	{
		return this.webChromeClient;
	}

	/**
	 * Getter method of WebViewClient
	 *
	 * @return WebViewClient of this SGWebView
	 */
	public SGWebViewClient getSGWebViewClient()
	{
		return this.webViewClient;
	}

	/**
	 * Returns the id of this SGWebView.
	 *
	 * @return the id of this SGWebView as {@code long}
	 */
	public long getUniqueId()
	{
		return this.uniqueId;
	}

	/**
	 * Returns the id of this SGWebView.
	 *
	 * @return the id of this SGWebView as {@code String}
	 */
	public String getUniqueIdAsString()
	{
		return String.valueOf(this.uniqueId);
	}

	/**
	 * Getter method of baseUrl.
	 *
	 * @return the base url
	 */
	private String getBaseUrl()
	{
		return this.baseUrl;
	}

	/**
	 * Getter method of identifier.
	 *
	 * @return identifier the identification String
	 */
	private String getIdentifier()
	{
		return this.identifier;
	}

	/**
	 * Returns the webViewType
	 *
	 * @return the webViewType
	 */
	public String getWebViewType()
	{
		return this.webViewType;
	}

	/**
	 * Navigates back and skips an "about:blank" history entry that is reached by that step.
	 *
	 * @see android.webkit.WebView#goBack()
	 */
	@Override
	public void goBack()
	{
		super.goBack();

		WebBackForwardList history = this.copyBackForwardList();
		String hItemUrl;

		if (history != null)
		{
			int currentIndex = history.getCurrentIndex();
			WebHistoryItem hItem = history.getItemAtIndex(currentIndex);

			if (hItem != null)
			{
				hItemUrl = hItem.getUrl();

				// Only one step is skipped. If the entry before an "about:blank" is also
				// "about:blank", the view stays on it.
				if (hItemUrl.equalsIgnoreCase("about:blank"))
				{
					Log.v(this.tag, "goBack jump url: " + hItemUrl);
					super.goBack();
				}
				else
				{
					Log.v(this.tag, "goBack not jump url: " + hItemUrl);
				}
			}
		}
	}

	/**
	 * remove all registered UpdateListener
	 */
	public synchronized void clearEventListeners()
	{
		this.eventListeners.clear();
	}

	/**
	 * Identifies the type of content this SGWebView is used for and loads its content accordingly.
	 */
	public void refreshContent()
	{
		if (SGCommand.isValidAttributeValue(this.source))
		{
			// api urls are restored from the local storage, other urls are loaded again
			if (this.activity.isApiUrl(this.source))
			{
				String newUrl = this.activity.stripScheme(this.source);
				// handle source
				this.activity.getLocalStorage().removePageEntry(newUrl);
				this.activity.bindWebViewStorage(this, this.source);
			}
			else
			{

				// A page that is blank or has no URL reloads the configured source; otherwise the
				// current URL is reloaded.
				if ((this.getUrl() == null) || this.getUrl().equalsIgnoreCase("about:blank"))
				{

					this.loadUrl(this.source);
				}
				else
				{
					this.loadUrl(this.getUrl());
				}

			}
		}
		else
		{
			Log.w(this.tag, "refreshActualContent / can not refresh page, sgCommand is not valid.");
		}
	}

	/**
	 * @see android.view.View#invalidate()
	 */
	@Override
	public void invalidate()
	{
		super.invalidate();

		if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB))
		{
			// do nothing here, since it directly invokes drawing methods
		}
	}

	/**
	 * send JavaScript Event 'splashScreenDidFinish'
	 */
	public void sendSplashScreenFinished()
	{
		JSONArray array = new JSONArray();

		this.sendEvent("splashScreenDidFinish", array);
	}

	/**
	 * Sends the type, cached state and source url of the current page via the {@code pageContext}-JS
	 * event to the web app.
	 */
	public void sendPageContext()
	{
		String webViewType = this.getWebViewType();
		// Only these four types send a pageContext, and webViewType must not be null.
		if (webViewType.equalsIgnoreCase("content") || webViewType.equalsIgnoreCase("menuBar")
				|| webViewType.equalsIgnoreCase("navigationBar") || webViewType.equalsIgnoreCase("backgroundMenu"))
		{
			boolean cached = this.getCached();
			String src = this.getPageIdentifier();
			String baseUrl = this.getBaseUrl();
			JSONArray arr = new JSONArray();
			JSONObject jsonData = new JSONObject();

			try
			{
				jsonData.put("type", webViewType);
				jsonData.put("cached", cached);

				if ((src != null) && (src.trim().length() > 0))
				{
					// add sgapi: scheme if not set
					if (!src.contains("sgapi"))
					{
						src = "sgapi:" + src;
					}
					jsonData.put("src", src);
				}

				if ((baseUrl != null) && (baseUrl.trim().length() > 0))
				{
					jsonData.put("baseUrl", baseUrl);
				}

				if (webViewType.equalsIgnoreCase("backgroundMenu") || webViewType.equalsIgnoreCase("navigationBar"))
				{
					String identifier = this.getIdentifier();

					if ((identifier != null) && (identifier.trim().length() > 0))
					{
						jsonData.put("identifier", identifier);
					}
				}

				if (webViewType.equalsIgnoreCase("content"))
				{
					String tabKey = this.getNavigationStackTarget();
					if ((tabKey != null) && (tabKey.trim().length() > 0))
					{
						jsonData.put("tab", tabKey);
					}
				}

				arr.put(jsonData);

				this.sendEvent("pageContext", arr);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * send JavaScript Event 'beginPageProgress'
	 */
	public void sendBeginPageProgress()
	{
		JSONArray array = new JSONArray();
		this.sendEvent("beginPageProgress", array);
	}

	/**
	 * Loads the given data with the given base URL
	 *
	 * @param baseUrl
	 *            - The base URL this page represents
	 * @param data
	 *            - The data to load
	 * @param mimeType
	 *            - The mime type of the data
	 * @param encoding
	 *            - The encoding of the data
	 * @param historyUrl
	 *            - The history url that should be interpreted
	 */
	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
	{

		if (!this.deallocated)
		{
			Log.v(this.tag, "loadDataWithBaseURL baseUrl: " + baseUrl + ", and historyUrl: " + historyUrl);
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}
		else
		{
			Log.w(tag, "loadDataWithBaseURL/webview is mIsDeAllocated, can not load content with baseUrl: " + baseUrl);

		}
		// The page state is reset even when the view is deallocated and nothing was loaded.
		this.pageFinished = false;
		this.resetCommandCounter();
	}

	/**
	 * Loads the given URL. Api urls are not loaded into the WebView directly.
	 *
	 * @param url
	 *            the url to be loaded into the current WebView context.
	 */
	@Override
	public void loadUrl(String url)
	{
		// The activity must have been set through initialize with a non-null act before any load,
		// including the loads made from refreshContent. Api urls are never handed to the WebView
		// by this method.
		if (this.activity.isApiUrl(url))
		{
			this.loadUrlInternal(url, true);
		}
		else
		{
			this.loadUrlInternal(url, false);
		}
	}

	/**
	 * send JavaScript Event 'endPageProgress'
	 */
	public void sendEndPageProgress()
	{
		JSONArray array = new JSONArray();

		this.sendEvent("endPageProgress", array);
	}

	/**
	 * counts the number of commands(requests), send to the server
	 */
	public synchronized void incrementCommandCounter()
	{

		this.commandCounter++;
		Log.v("debugSGCommandCount", "webview : " + getUniqueId() + " counter : " + this.commandCounter);
	}

	/**
	 * reset commandCounter
	 */
	public synchronized void resetCommandCounter()
	{
		Log.v("debugSGCommandCount", "resetting command counter webview : " + getUniqueId());
		this.commandCounter = 0;

	}

	/**
	 * @param canvas
	 *
	 * @see android.view.View#onDraw(Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB))
		{
			// void
		}

	}

	/**
	 * While scrolling is disabled, drags are kept from the page, so it does not scroll.
	 *
	 * @see android.view.View#onTouchEvent(MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only move events are swallowed. Down and up still reach the page, so taps keep working
		// while scrolling is disabled.
		if (!this.scrollingEnabled && (event.getActionMasked() == MotionEvent.ACTION_MOVE))
		{
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * @param wSpec
	 *            The width measure spec for this View.
	 * @param hSpec
	 *            The height measure spec for this view. */
	@Override
	protected void onMeasure(int wSpec, int hSpec)
	{
		super.onMeasure(wSpec, hSpec);

		if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB))
		{
			// void
		}

	}

	/**
	 * Unregisters the webView and its listeners and schedules its destruction.
	 */
	public void destroyWebView()
	{
		Log.i(this.tag, "destroyWebView with id: " + this.getUniqueId());

		WebViewEventRegistry.getInstance().unregisterWebView(this);
		WebViewManager.getInstance(this.activity).removeWebView(this);

		this.clearHttpErrorListeners();
		this.clearPageLoadListeners();
		this.clearGeneralListeners();
		this.clearEventListeners();

		this.unregisterGlobalLayoutListener();

		// The listeners are cleared before teardown is scheduled, so no callbacks reach them
		// during destruction.
		this.activity.runOnUiThread(new DestroyTask(this));

		DestroyTimer destroyTimer = new DestroyTimer(this, 3000L, 3001L);
		destroyTimer.start();

	}

	/**
	 * child should not call super method in order to prevent fragment to be brought to front.
	 *
	 * @param child
	 * @param focused
	 */
	@Override
	public void requestChildFocus(View child, View focused)
	{
		// Focus requests coming from a WebView are not passed up to the parent views.
		if (!(focused instanceof WebView))
		{
			super.requestChildFocus(child, focused);
		}
	}

	/**
	 * Settting the base url of this SGWebView.
	 *
	 * @param baseUrl
	 */
	public void setBaseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	/**
	 * Setting the cached property of this SGWebView.
	 *
	 * @param isCached
	 *            Boolean that indicates if this SGWebView displays cached content
	 */
	public void setCached(boolean isCached)
	{
		this.cached = isCached;
	}

	/**
	 * setter method of canvasHeight
	 *
	 * @param ch
	 */
	public void setCanvasHeight(int ch)
	{
		this.canvasHeight = ch;
		this.hasCanvasHeight = true;
	}

	/**
	 * Set the fragment container which should have a reference to this web container.
	 *
	 * @param fragmentContainer
	 *            the fragmentContainer which should inform the SGWebView about its container status.
	 */
	public void setFragment(BaseFragment fragmentContainer)
	{
		// A null argument is ignored, so a fragment that has been set cannot be cleared through
		// this method.
		if (fragmentContainer != null)
		{
			this.fragment = fragmentContainer;
		}
	}

	/**
	 * Setting the identifier of this SGWebView.
	 *
	 * @param value
	 *            The identifier to set
	 */
	public void setIdentifier(String value)
	{
		this.identifier = value;
	}

	/**
	 * Sets the layer type of this view to none on devices that support layer types.
	 */
	public void setLayerType()
	{
		if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB))
		{
			if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.KITKAT))
			{
				this.setLayerType(View.LAYER_TYPE_NONE);
			}
			else
			{
				this.setLayerType(View.LAYER_TYPE_NONE);
			}
		}

	}

	/**
	 * Sets the given layer type of this view.
	 *
	 * @param layerType
	 */
	public void setLayerType(int layerType)
	{
		switch (layerType)
		{
			case View.LAYER_TYPE_NONE:

				Log.v(this.tag, "setLayerType() for sgWebView with id: '" + this.getUniqueId() + "' to none...");
				// setLayerType passes a null Paint. Unknown layer types are only logged and leave
				// the current layer type in place.
				this.setLayerType(layerType, null);
				break;

			case View.LAYER_TYPE_SOFTWARE:

				Log.v(this.tag, "setLayerType() for sgWebView with id: '" + this.getUniqueId() + "' to software...");
				this.setLayerType(layerType, null);
				break;

			case View.LAYER_TYPE_HARDWARE:

				Log.v(this.tag, "setLayerType() for sgWebView with id: '" + this.getUniqueId() + "' to hardware...");
				this.setLayerType(layerType, null);
				break;

			default:
				Log.w(this.tag, "setLayerType() for sgWebView with id: '" + this.getUniqueId() + "' is not given...");
				break;
		}

	}

	/**
	 * setter method for libIsDefined
	 *
	 * @param libFlag
	 */
	public void setLibIsDefined(Boolean libFlag)
	{
		Log.v(this.tag, "setLibIsDefined: " + libFlag);
		this.libIsDefined = libFlag;
	}

	/**
	 * set margins for tabbar, sidebar and webview
	 */
	public void setMargins()
	{

		// if webView belongs to fragment
		if ((this.fragment != null) && (this.fragment instanceof EmptyFragment) && this.webViewType.equalsIgnoreCase("content"))
		{
			((EmptyFragment) this.fragment).updateMargins();
		}
	}

	/**
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setNativeMargins(int left, int top, int right, int bottom)
	{

		// The layout params must already be RelativeLayout params; any other type throws
		// ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		params.topMargin = ConversionUtils.dpToPixels(top, SGActivityAbstract.displayDensity);
		params.leftMargin = ConversionUtils.dpToPixels(left, SGActivityAbstract.displayDensity);
		params.rightMargin = ConversionUtils.dpToPixels(right, SGActivityAbstract.displayDensity);
		params.bottomMargin = ConversionUtils.dpToPixels(bottom, SGActivityAbstract.displayDensity);

		this.setLayoutParams(params);
	}

	/**
	 * marks the page as finished and executes the buffered events
	 */
	public void setOnPageFinishedAsCalled()
	{
		// The flag is set before sendPageContext, so the pageContext event is posted straight away
		// instead of being buffered. Its script is therefore queued ahead of the buffered events
		// flushed below. The buffer exists only after initialize has run.
		this.pageFinished = true;
		this.sendPageContext();

		if (this.eventBuffer.size() > 0)
		{
			this.flushEventBuffer();
		}
	}

	/**
	 * setter method for pageIdentifier
	 *
	 * @param pageIdentifier
	 */
	public void setPageIdentifier(String pageIdentifier)
	{
		this.pageIdentifier = pageIdentifier;
	}

	/**
	 * setter method for scrollingEnabled
	 *
	 * @param enabled
	 */
	public void setScrollingEnabled(boolean enabled)
	{
		this.scrollingEnabled = enabled;
	}

	/**
	 * Method to set the source.
	 *
	 * @param source
	 */
	public void setSource(String source)
	{
		this.source = source;
	}

	/**
	 * Setting of the view properties
	 *
	 * @param hashMap
	 */
	public void setViewProperties(HashMap<String, String> hashMap)
	{
		this.viewProperties = hashMap;

		// check for specific view properties
		if (this.viewProperties != null)
		{
			for (String key : this.viewProperties.keySet())
			{
				// check for webview width
				if (key.equals("backgroundMenuWidth"))
				{
					// The value must be a decimal integer. A value that cannot be parsed throws
					// NumberFormatException out of this method, before the width or the margin is
					// applied.
					this.setWebViewWidth(Integer.parseInt(this.viewProperties.get(key)));
					this.applyStatusBarMargin();
				}

			}
		}
	}

	private void applyStatusBarMargin()
	{

		// send the status bar height as top page inset
		int statusBarHeightPx = 0;
		// When the platform has no status_bar_height resource, the lookup returns 0 and a top
		// inset of 0 is sent.
		int statusHeightID = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (statusHeightID > 0)
		{
			statusBarHeightPx = this.getResources().getDimensionPixelSize(statusHeightID);
		}

		int statusBarHeightDp = ConversionUtils.pixelsToDp(statusBarHeightPx, SGActivityAbstract.displayDensity);

		this.sendPageInsets(0, statusBarHeightDp, 0, 0);
	}

	/**
	 * set the visibility of the view.
	 * <p>
	 * If animation parameter is true in order to invoke animation, the webview needs to get the focus.
	 * Otherwise the fragment container is brought to front and the animation is not allowed to execute.
	 *
	 * @param visibility
	 * @param animate
	 */
	public void setVisibility(int visibility, boolean animate)
	{
		if (animate)
		{
			// register callback to get the size of webView
			this.registerGlobalLayoutListener();
			this.requestFocus();

			if (visibility == View.VISIBLE)
			{
				// Sending these events before the visibility changes puts them ahead of the
				// change. While the page is loading, they are buffered instead.
				this.sendIntegerEvent("viewWillAppear", 0);
			}
			else if ((visibility == View.GONE) || (visibility == View.INVISIBLE))
			{
				this.sendIntegerEvent("viewWillDisappear", 0);
			}

			super.setVisibility(visibility);
		}
		else
		{
			super.setVisibility(visibility);
		}
	}

	/**
	 * set new size of SGWebView's height
	 *
	 * @param newHeight
	 *            is the converted height in dp
	 */
	public void setWebViewHeight(int newHeight)
	{
		try
		{
			// The margins receive the dp value from before the conversion below. This runs before
			// the >= 0 check, so a negative height still reaches them.
			this.setWebViewMargins(newHeight);

			// convert dp to px
			newHeight = ConversionUtils.dpToPixels(newHeight, SGActivityAbstract.displayDensity);

			Log.i(this.tag, "newHeight in density pixel:" + newHeight);

			if (newHeight >= 0)
			{
				// lastHeight starts at -1, so the first reported height is always applied, even 0.
				// Later calls only touch the layout when the pixel value changes.
				if (newHeight != this.lastHeight)
				{
					Log.i(this.tag, "set newHeight in absolute pixel:" + newHeight + ", on webview: " + this.getWebViewType()
							+ " with identifier: " + this.getIdentifier() + ", mLastHeightSet was: " + this.lastHeight);
					this.lastHeight = newHeight;

					Log.i(this.tag, "=> set new webView height: " + this.lastHeight);

					// set new Height on webView
					this.getLayoutParams().height = this.lastHeight;
					this.requestLayout();

					// adjusts parent view's height according to height of this webview
					ViewGroup containerView = (ViewGroup) this.getParent();
					if (containerView != null)
					{
						// The parent container is given the same pixel height, so the container
						// and the WebView stay the same size.
						containerView.getLayoutParams().height = this.lastHeight;
						containerView.requestLayout();
					}
				}
			}
			else
			{
				Log.w(this.tag, "newHeight is invalid < 0");
			}
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
			Log.w(this.tag, "error setting new webView height: " + e.getMessage());
		}
	}

	/**
	 * Setting the webViewType
	 *
	 * @param webViewType
	 */
	public void setWebViewType(String webViewType)
	{
		this.webViewType = webViewType;
	}

	/**
	 * set new size of webView's width
	 *
	 * @param newWidth
	 *            is the converted width in dp
	 */
	public void setWebViewWidth(int newWidth)
	{
		try
		{
			// adapts webView's width
			Log.i(this.tag, "newWidth in absolute pixel:" + newWidth);

			// convert dp to px
			newWidth = ConversionUtils.dpToPixels(newWidth, SGActivityAbstract.displayDensity);

			Log.i(this.tag, "newWidth in density pixel:" + newWidth);

			if (newWidth >= 0)
			{
				// lastWidth starts at 0, so an initial width of 0 is treated as unchanged and is
				// never applied.
				if (newWidth != this.lastWidth)
				{
					this.lastWidth = newWidth;

					Log.i(this.tag, "=> set new webView width: " + this.lastWidth);

					// set new Width on webView
					this.getLayoutParams().width = this.lastWidth;
					this.requestLayout();

					// adjusts parent view's width according to width of this webview
					ViewGroup containerView = (ViewGroup) this.getParent();
					if (containerView != null)
					{
						containerView.getLayoutParams().width = this.lastWidth;
						containerView.requestLayout();
					}
				}

			}
			else
			{
				Log.w(this.tag, "newWidth is invalid < 0");
			}
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
			Log.w(this.tag, "error setting new webView width: " + e.getMessage());
		}
	}

	/**
	 * execute buffered SGEvents
	 */
	private void flushEventBuffer()
	{

		// When the activity is finishing, the buffer is kept rather than cleared.
		if ((!this.activity.isFinishing()) && (this.eventBuffer != null))
		{
			this.dispatchBufferedEvents(this.eventBuffer);

			this.eventBuffer.clear();
		}
		else
		{
			Log.w(this.tag, "can not execute SGEvents from buffer.");
		}
	}

}
