/*
 * Routes the app's server traffic through one shared object: cached lookups, resource downloads,
 * page loads, data requests and API commands. API commands are gathered into a command buffer. A
 * BufferedRequestTimer flushes that buffer through dispatchRequest after a short window, and only
 * one buffered message is in flight at a time. Each response clears the pending state through
 * resetBuffer and then calls checkBuffer, which schedules the commands that queued up in the
 * meantime. Requests with a JSON body go to the socket client when the new flow is on; other
 * requests become Volley requests tracked in runningRequests by identifier. Page loads are tracked
 * separately in pageRequests under "sg_page:" keys. The static activity must be set before the
 * instance is built.
 */
package com.telbero.android.lib.core;

import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.google.android.gms.wallet.Address;
import com.telbero.android.lib.controller.ActivityController;
import com.telbero.android.lib.controller.Logger;
import com.telbero.android.lib.controller.PendingWebViewRegistry;
import com.telbero.android.lib.controller.PushRegistrationController;
import com.telbero.android.lib.core.model.ByteChunk;
import com.telbero.android.lib.core.model.NamePair;
import com.telbero.android.lib.core.model.StoredItem;
import com.telbero.android.lib.core.model.TokenRecord;
import com.telbero.android.lib.core.sqlcache.SqlCacheEngine;
import com.telbero.android.lib.core.socket.RequestMessage;
import com.telbero.android.lib.core.socket.SocketClient;
import com.telbero.android.lib.core.network.transport.volley.GetVolleyRequest;
import com.telbero.android.lib.core.network.transport.volley.JsonVolleyRequest;
import com.telbero.android.lib.core.network.transport.volley.VolleyRequestQueue;
import com.telbero.android.lib.core.parser.CssParser;
import com.telbero.android.lib.core.parser.HtmlParser;
import com.telbero.android.lib.core.resource.ActionListener;
import com.telbero.android.lib.core.resource.Backoff;
import com.telbero.android.lib.core.resource.ContentType;
import com.telbero.android.lib.core.resource.CoreCallback;
import com.telbero.android.lib.core.resource.ResourceCache;
import com.telbero.android.lib.core.util.CacheKeyUtil;
import com.telbero.android.lib.model.commands.server.SGCommandsJson;
import com.telbero.android.lib.model.commands.server.SGappStart;
import com.telbero.android.lib.model.commands.server.SGdataRequest;
import com.telbero.android.lib.model.commands.server.SGgetPage;
import com.telbero.android.lib.model.commands.server.SGgoogleWalletFullWalletResponse;
import com.telbero.android.lib.model.commands.server.SGgoogleWalletUpdate;
import com.telbero.android.lib.model.commands.server.SGlocationServiceStatusDidChange;
import com.telbero.android.lib.model.commands.server.SGopenPushNotification;
import com.telbero.android.lib.model.commands.server.SGsetLocation;
import com.telbero.android.lib.model.commands.server.SGsetPushToken;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as both the entry point for callers and the callback for the Volley requests it creates,
 * because createVolleyRequest passes this object as both listeners.
 */
public class RequestManager implements CoreCallback {

	/**
	 * Package-visible so BufferedRequestTimer can log under the same tag.
	 */
	String tag = getClass().getSimpleName();
	/**
	 * Static and post-incremented, so ids run "1", "2", ... for the life of the process, across
	 * every command posted.
	 */
	private static int requestCounter = 1;
	/**
	 * Keyed by identifier: the cache key of a URL for GET requests, or a command id for Volley
	 * POSTs. Response, error and cancel paths all look requests up here by that same key.
	 */
	private Map<String, RunningRequest> runningRequests;
	/**
	 * Volatile so the double-checked creation in getInstanceWithStorage sees a fully built object.
	 */
	private static volatile CoreCallback instance;
	private VolleyRequestQueue requestQueue;
	private RetryManager retryPolicy;
	private SGRequestValidator contentValidator;
	/**
	 * Holds page loads under "sg_page:" + pageId. An entry is either a request still waiting for
	 * its page, or a finished page parked before anyone asked for it.
	 */
	private Map<String, RunningRequest> pageRequests;
	private SocketClient socketClient;
	private ResourceCache cacheStorage;

	// this flag defines the usage of the new api flow via the json connection
	// 'true' -> socket connection, 'false' -> volley requests
	private boolean useNewApiFlow = true;
	// this flag defines if the load of the api requests has to be synchronized
	// or not
	private boolean synchronizedApiCalls = true;
	// the current request buffer which can hold multiple application
	// requests/commands
	SGCommandsJson commandBuffer = null;
	// this flag defines if the current commandBuffer is waiting for a response
	// or not.
	boolean bufferRequestPending = false;
	// this timer is responsible for the message throttling to send a multiple
	// command requests in a single messages
	private CountDownTimer bufferTimer = null;
	// slot length in milliseconds of the window in which commands are
	// collected into a single request message
	private static int bufferSize = 200;

	/**
	 * Reads the static activity, so initControllers must already have run. getInstanceWithStorage
	 * does that only when it is given a non-null activity.
	 */
	private RequestManager(ResourceCache cacheEngine) {
		if (cacheEngine == null) {
			// A null engine falls back to the SQL cache of the current activity.
			cacheStorage = SqlCacheEngine.getInstance(activity);
		} else {
			cacheStorage = cacheEngine;
		}
		runningRequests = Collections.synchronizedMap(new HashMap<String, RunningRequest>());
		requestQueue = VolleyRequestQueue.getInstance(activity);
		retryPolicy = RetryManager.getInstance(activity);
		contentValidator = SGRequestValidator.getInstance(activity);
		pageRequests = Collections.synchronizedMap(new HashMap<String, RunningRequest>());
		socketClient = SocketClient.getInstance(activity);
	}

	/**
	 * Replaced on every getInstance call that passes a non-null activity. Every later request uses
	 * the latest one.
	 */
	static SGActivityAbstract activity;

	public static synchronized CoreCallback getInstance(SGActivityAbstract act) {
		// Always passes the SQL cache. Once the instance exists, the engine argument is ignored
		// anyway.
		return getInstanceWithStorage(act, SqlCacheEngine.getInstance(act));
	}

	/**
	 * The activity and its controllers are refreshed on each call, but the cache engine only
	 * matters on the very first call. A later call with another engine still returns the original
	 * instance.
	 */
	public static CoreCallback getInstanceWithStorage(SGActivityAbstract act, ResourceCache cacheEngine) {
		if (act != null)
			initControllers(act);

		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null)
					instance = new RequestManager(cacheEngine);
			}
		}

		return instance;
	}

	public static boolean isPageIdentifier(String identifier) {
		// For example, "sg_page:home" gives true, while "home" or null gives false.
		return identifier != null && identifier.startsWith("sg_page:");
	}

	protected static void initControllers(SGActivityAbstract act) {
		// Set first so each getInstance call below is made with the new activity.
		activity = act;
		// initialize all controllers depending on the given activity
		SqlCacheEngine.getInstance(activity);
		PendingWebViewRegistry.getInstance(activity);
		VolleyRequestQueue.getInstance(activity);
		RetryManager.getInstance(activity);
		SGRequestValidator.getInstance(activity);
		SocketClient.getInstance(activity);

	}

	private boolean isPageRequestPending(String identifier) {
		// A null identifier counts as not pending instead of being looked up.
		return identifier != null ? pageRequests.containsKey(identifier) : false;
	}

	private static String nextRequestId() {
		// Post-increment: the first call returns "1" and leaves the counter at 2.
		return String.valueOf(requestCounter++);
	}

	private boolean isActivityFinishing() {
		// A null activity counts as not finishing.
		return activity != null && activity.isFinishing();
	}

	/**
	 * This method creates the required volley request types to achieve a
	 * complete GET or POST request.
	 * 
	 * @param request
	 *            the required request entity of the created request
	 * @return returns a specified volley request
	 */
	protected Backoff createVolleyRequest(RunningRequest request) {
		// Stays null when the request is null or its label or key is blank. Callers store that
		// null as the request's backoff.
		Backoff volleyRequest = null;

		if (request != null) {
			String label = request.getLabel();
			String key = request.getKey();
			// The result must be a JSONObject or null; any other type fails this cast.
			JSONObject requestString = (JSONObject) request.getResult();

			if (label != null && label.trim().length() > 0 && key != null && key.trim().length() > 0) {
				// A JSON body selects a JsonVolleyRequest, and no body selects a GetVolleyRequest.
				// Both are keyed by the request key and aimed at the label.
				if (requestString != null) {
					volleyRequest = new JsonVolleyRequest(2500, 0, key, label, requestString, this, this);
				} else {
					volleyRequest = new GetVolleyRequest(20000, 0, key, label, this, this);
				}

				Log.v(tag, "createAndStartNewVolleyRequest with identifier: '" + key + "' and requestString: '"
						+ requestString + "'");
				// Enqueued here, so building the request also starts it.
				requestQueue.addRequest((Request) volleyRequest);
			} else {
				Log.w(tag, "createNewVolleyRequestByUrl(), the given 'url' is not valid.");
			}
		}

		return volleyRequest;
	}

	@Override
	public String requestUrl(ActionListener onRequestFinished, final String url) {
		String identifier = null;

		if (onRequestFinished != null && url != null) {
			Log.v(tag, "call requestUrl with url: '" + url + "'");

			// The URL is turned into a cache key, and that key is both the cache lookup and the
			// runningRequests key that is returned.
			identifier = CacheKeyUtil.toCacheKey(url);
			ByteChunk resource = cacheStorage.getResource(identifier);
			if (resource != null) {
				// On a cache hit the listener is called synchronously, before this method returns.
				onRequestFinished.onJsonResponse(identifier, resource.payload, resource.validUntil);
			} else {
				RunningRequest runningRequest = runningRequests.get(identifier);
				if (runningRequest != null) {
					// The same URL already in flight gets only another listener, so one download
					// serves several callers.
					runningRequest.addListener(onRequestFinished);
				} else {
					// No body is passed, so this becomes a Volley GET in either flow.
					dispatchRequest(identifier, onRequestFinished, url, null);
				}
			}
		} else {
			Log.w(tag, "can not perform handleRequest() => 'onRequestFinishedListener' or 'url' is null.");
		}

		// Null when the listener or URL was missing.
		return identifier;
	}

	public String postSGCommand(ActionListener onRequestFinishedListener, String url, JSONObject sgCommandRequest) {
		// An id is taken even in buffered mode, where it is then dropped.
		String requestId = nextRequestId();

		if (synchronizedApiCalls) {
			addBufferedCommand(requestId, onRequestFinishedListener, url, sgCommandRequest);
			// Buffered commands share one message, so no per-command id is handed back; callers
			// get null.
			requestId = null;
		} else {
			// Without synchronization each command goes out alone, in a fresh buffer holding just
			// this command.
			commandBuffer = new SGCommandsJson(activity);
			commandBuffer.addSGCommand(sgCommandRequest);
			requestId = dispatchRequest(requestId, onRequestFinishedListener, url, commandBuffer);
		}

		return requestId;
	}

	/**
	 * Starts at most one timer per window. After it fires the timer stays set until resetBuffer
	 * clears it on a response or error, so new commands only append. For example, commands added
	 * at 0 ms and 50 ms both go out in the message sent at about 200 ms.
	 */
	protected void prepareBufferedRequest() {
		if (commandBuffer != null && !commandBuffer.isEmpty()) {
			if (!bufferRequestPending) {
				if (bufferTimer == null) {
					// Only onFinish does any work in the timer, so the interval just needs to be
					// past the window.
					bufferTimer = new BufferedRequestTimer(this, bufferSize, bufferSize + 1);
					bufferTimer.start();
				} else {
					Log.i(tag, "timer is already created/preparing a new request, the current buffer size is: "
							+ commandBuffer.getCommandListLength());
				}
			} else {
				// The timer moved the old buffer out, so commands added now collect in a new
				// buffer. checkBuffer sends them once the pending response arrives.
				Log.w(tag, "has to be wait/there is already a pending json request, the current buffer size is: "
						+ commandBuffer.getCommandListLength());
			}
		} else {
			Log.w(tag, "prepareNewBufferedSGCommandRequest/no request available in buffer.");
		}
	}

	@Override
	public void cacheDataResponse(int status, String pageId, String serial, String body, String bodyContentType,
			String bucket, long ttl) {

		String[] paramValues = null;

		// Without a page id and a serial, nothing is stored.
		if (pageId != null && serial != null) {
			// serial is expected to hold at least two ':'-separated parts; the second one is used
			// as the uid. A serial without ':' throws ArrayIndexOutOfBoundsException.
			paramValues = serial.split(":");
			String uid = paramValues[1];
			// A ttl of zero or below stores nothing. With serial "view1:42" and ttl 60, the item
			// with uid "42" goes under "sg_data:" + pageId.
			if (ttl > 0) {
				StoredItem dataResponse = new StoredItem(uid, status, body, bodyContentType, bucket, ttl);
				cacheStorage.putDataResponse("sg_data:" + pageId, dataResponse);
			}
		}

	}

	@Override
	public void postGetPage(ActionListener onRequestFinished, String url, String pageId) {
		// A finishing activity or a blank page id returns without ever calling the listener.
		if (!isActivityFinishing() && pageId != null && pageId.trim().length() > 0) {
			String identifier = "sg_page:" + pageId;
			// When the cache is ignored, handleSetPage may already have put a finished result into
			// pageRequests before any caller asked. A request with a non-null origin is such a
			// result and is handed over once, then removed.
			if (activity.isIgnoreCache()) {
				RunningRequest pageRequest = pageRequests.get(identifier);
				if (pageRequest != null) {
					// A null origin marks a request still waiting for its page, so the caller just
					// joins its listeners.
					if (pageRequest.getOrigin() == null) {
						pageRequest.addListener(onRequestFinished);
					} else {
						pageRequests.remove(identifier);
						// In a parked entry the label holds the base URL and the origin holds the
						// content; the final false marks the page as freshly loaded.
						onRequestFinished.onPageLoaded(pageId, pageRequest.getLabel(), pageRequest.getOrigin(), false);
					}
				} else {
					createGetPageRequest(onRequestFinished, url, pageId);
				}
			} else {
				// The cached path: a stored page entry answers at once with the flag true.
				// Otherwise an in-flight load is joined, and only if neither exists is a new
				// request started.
				TokenRecord record = cacheStorage.getPageEntry(identifier);
				if (record != null) {
					Log.v(tag, "postGetPage => read setPageEntry from cache and call onRequestFinishedListener.");

					onRequestFinished.onPageLoaded(pageId, record.baseUrl, record.content, true);
				} else if (isPageRequestPending(identifier)) {
					Log.v(tag, "postGetPage => a postGetPage request with the idendifier: '" + identifier
							+ "' is in progress, add onRequestFinishedListener to list.");
					pageRequests.get(identifier).addListener(onRequestFinished);
				} else {
					createGetPageRequest(onRequestFinished, url, pageId);
				}
			}
		}
	}

	@Override
	public void postGoogleWalletUpdate(ActionListener onRequestFinished, String url, String googleTransactionId,
			Address billingAddress, Address shippingAddress, String[] shippingIdsOfAllMethods,
			String shippingIdOfCurrentMethod) {

		if (!isActivityFinishing()) {
			SGgoogleWalletUpdate commandRequest = new SGgoogleWalletUpdate(googleTransactionId, billingAddress,
					shippingAddress, shippingIdsOfAllMethods, shippingIdOfCurrentMethod);
			postSGCommand(onRequestFinished, url, commandRequest.toJsonObject());
		}
	}

	@Override
	public void postAppStart(ActionListener onRequestFinished, String url, String shopId, String shopLanguage) {
		if (!isActivityFinishing()) {
			// The device id is stored once under "did" and kept on later app starts.
			if (cacheStorage.getVariable("did", "null") == null) {
				String deviceId = android.provider.Settings.Secure.getString(activity.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				NamePair callback = new NamePair(deviceId, "null");
				cacheStorage.putVariable("did", callback);
			}

			SGappStart appStartCommand = new SGappStart(activity, SGActivityAbstract.getApiKey(),
					SGActivityAbstract.getAppIdentifier(), shopId, SGActivityAbstract.getCodeBase(), shopLanguage);
			// In buffered mode, appStart and the saved push command below usually land in the same
			// message, in this order.
			postSGCommand(onRequestFinished, url, appStartCommand.toJsonObject());

			// A push notification opened before appStart was saved by postOpenPushNotification and is
			// sent right after appStart, so the server gets it in that order.
			if (pushPending) {
				Log.v(tag, "post saved push message via appStart.");
				postSGCommand(onRequestFinished, url, pendingPushNotification.toJsonObject());
			} else {
				Log.v(tag, "post appStart without push message.");
			}

			// From here on, postOpenPushNotification sends at once instead of saving.
			appStarted = true;
			pushPending = false;
		}
	}

	@Override
	public void postGoogleWalletFullWalletResponse(ActionListener onRequestFinished, String url, String googleTransactionId,
			String googleGoogleToken, int shopRemoteCartId, int shopOrderId) {

		if (!isActivityFinishing()) {
			SGgoogleWalletFullWalletResponse commandRequest = new SGgoogleWalletFullWalletResponse(googleTransactionId,
					googleGoogleToken, shopRemoteCartId, shopOrderId);
			postSGCommand(onRequestFinished, url, commandRequest.toJsonObject());
		}
	}

	public void sendDataRequest(ActionListener onRequestFinished, final String serverUrl, final String url,
			final String identifier, String requestTimeStamp, String responseActionMode) {
		if (!isActivityFinishing()) {
			// Public path that always goes to the server, with no cache check.
			SGdataRequest dataRequest = new SGdataRequest(url, identifier, requestTimeStamp, responseActionMode);
			postSGCommand(onRequestFinished, serverUrl, dataRequest.toJsonObject());
		}
	}

	@Override
	public void postLocationServiceStatusDidChange(ActionListener onRequestFinished, String url, boolean isEnabled) {
		if (!isActivityFinishing()) {
			SGlocationServiceStatusDidChange commandRequest = new SGlocationServiceStatusDidChange(isEnabled);
			postSGCommand(onRequestFinished, url, commandRequest.toJsonObject());
		}
	}

	@Override
	public void postSetLocation(ActionListener onRequestFinished, String url, boolean isFenceEntered, double lat,
			double lon, float radius) {
		if (!isActivityFinishing()) {
			SGsetLocation commandRequest = new SGsetLocation(isFenceEntered, lat, lon, radius);
			postSGCommand(onRequestFinished, url, commandRequest.toJsonObject());
		}
	}

	@Override
	public void postDataRequest(ActionListener onRequestFinished, boolean isError, String serverUrl, String url,
			String identifier, String requestTimeStamp, String responseActionMode) {

		// A blank URL or identifier, or a finishing activity, sends nothing and never calls the
		// listener.
		if (!isActivityFinishing() && url != null && url.trim().length() > 0 && identifier != null
				&& identifier.trim().length() > 0) {

			// Ignoring the cache or retrying after an error both skip the cache and query the
			// server.
			if (activity.isIgnoreCache()) {
				sendDataRequest(onRequestFinished, serverUrl, url, identifier, requestTimeStamp, responseActionMode);
			} else if (isError) {
				sendDataRequest(onRequestFinished, serverUrl, url, identifier, requestTimeStamp, responseActionMode);
			} else {
				// Same key layout that cacheDataResponse writes to, "sg_data:" + identifier.
				String key = "sg_data:" + identifier;
				StoredItem storedDataItem = cacheStorage.getDataResponse(key);

				if (storedDataItem != null) {
					Log.v(tag, "postDataRequest => read dataResponseEntry from cache and call onRequestFinishedListener.");
					// The stored answer goes to the serial ("viewId:uid") of this request.
					onRequestFinished.onEventData(url, storedDataItem.status, storedDataItem.body,
							storedDataItem.bodyContentType);
				} else {
					sendDataRequest(onRequestFinished, serverUrl, url, identifier, requestTimeStamp,
							responseActionMode);
				}
			}
		}
	}

	@Override
	public void retryRequest(final RunningRequest runningRequest, final int retryDelayTime) {
		// A null request is skipped silently.
		if (runningRequest != null) {
			Log.v(tag, "retryRequest with runningRequest id: '" + runningRequest.getKey() + "' and delayTime: '"
					+ retryDelayTime + "'");

			// setup a timer to handle the auto request retry
			if (retryDelayTime > 0) {
				// A positive delay hands the request to a RetryTimer; its interval is one past the
				// delay.
				RetryTimer retryTimer = new RetryTimer(this, retryDelayTime, retryDelayTime + 1, runningRequest);
				retryTimer.start();
			} else if (!activity.isFinishing()) {
				// A zero or negative delay rebuilds and re-enqueues the Volley request at once,
				// replacing its old backoff.
				runningRequest.setBackoff(createVolleyRequest(runningRequest));
			} else {
				Log.w(tag, "retryRequest() is not possible, context is not available any more.");
			}
		}
	}

	@Override
	public void reportStatus(String url, int statusCode, String response) {
		// The URL is used as the runningRequests key; an unknown one only gets a warning in
		// handleErrorWithRequest.
		RunningRequest runningRequest = runningRequests.get(url);
		handleErrorWithRequest(url, statusCode, response, runningRequest);
	}

	/**
	 * Listeners are always told of the failure with null data and ttl 0, even when an auto retry
	 * is scheduled. So a listener can see an error followed by a later success.
	 */
	protected void handleErrorWithRequest(String url, int statusCode, String reason, RunningRequest runningRequest) {
		Log.v(tag, "handleError() with identifier: '" + url + "' and httpStatusCode: '" + statusCode
				+ "' and errorMessage: '" + reason + "'");

		if (runningRequest != null) {
			// A request with a body is a command message, so the buffer's pending state is freed.
			// checkBuffer is not called here; queued commands go out on the next add or response.
			if (runningRequest.hasResult()) {
				resetBuffer();
			}

			// check auto retry
			if (!retryPolicy.tryAutoRetry(statusCode, runningRequest, System.currentTimeMillis())) {
				Log.v(tag, "handleError/no auto retry => remove request with identifier: " + url);
				runningRequests.remove(url);
				if (isPageIdentifier(url)) {
					// The key already starts with "sg_page:".
					pageRequests.remove(url);
				}
			}

			runningRequest.dispatchEvent(url, (String) null, 0);
			Log.e(tag, "got httpStatusCode: '" + statusCode + "' on url: '" + runningRequest.getLabel() + "'");
		} else {
			Log.w(tag, "handleError(), no runningRequest is given.");
		}
	}

	protected void addBufferedCommand(String requestId, ActionListener onRequestFinished, String serverURL,
			JSONObject sgCommandRequestString) {

		// A null command is logged and dropped, and no timer is started.
		if (sgCommandRequestString != null) {
			if (commandBuffer == null) {
				Log.v(tag, "addBufferedSGCommandRequest(), create a new buffer for incoming api requests.");
				commandBuffer = new SGCommandsJson(activity);
			}

			commandBuffer.addSGCommand(sgCommandRequestString);
			// Listener, URL and identifier are overwritten by each added command. The whole
			// message therefore carries the values of the last command added.
			commandBuffer.setOnRequestFinishedListener(onRequestFinished);
			commandBuffer.setUrl(serverURL);
			commandBuffer.setIdentifier(requestId);

			// Called on every add, but only the first add of a window starts the timer.
			prepareBufferedRequest();
		} else {
			Log.w(tag, "addBufferedSGCommandRequest(), can not add 'sgCommandRequestString' is null.");
		}
	}

	@Override
	public void onContentLoaded(final String identifier, final String responseData, final long ttl,
			final ContentType contentType) {

		// A blank identifier or an unknown request only logs; no listener is called.
		if (identifier != null && identifier.trim().length() > 0) {
			RunningRequest runningRequest = runningRequests.get(identifier);
			if (runningRequest != null) {
				Log.d(tag, "sg_onResponse/string => with ressource: '" + runningRequest.getLabel() + " and ttl: '" + ttl
						+ "' and responseTime: '" + runningRequest.getDuration() + " ms'");

				// Only CSS and JavaScript are validated and cached; every other type is passed
				// straight through uncached.
				if (contentType == ContentType.SG_STRING_CONTENT_TYPE_CSS
						|| contentType == ContentType.SG_STRING_CONTENT_TYPE_JAVASCRIPT) {

					// For CSS, the request stays in runningRequests after it is validated;
					// CssParser persists the entry and completion is expected through onDocumentParsed,
					// which removes it by url.
					if (contentValidator.isValidKey(runningRequest.getLabel(), responseData)) {
						// remove request from the auto retry list
						retryPolicy.removeRequest(runningRequest);

						// parse css content
						if (contentType == ContentType.SG_STRING_CONTENT_TYPE_CSS) {
							Log.d(tag, "parse css-document: '" + runningRequest.getLabel() + "'");
							CssParser cssParser = new CssParser(activity);
							cssParser.persistEntry(responseData, runningRequest.getLabel(), runningRequest.getKey(),
									null, ttl);
						} else {
							Log.d(tag, "cache document: '" + runningRequest.getLabel() + "' with ttl: '" + ttl + "'");
							ByteChunk resourceEntry = new ByteChunk(responseData.getBytes(), ttl);
							cacheStorage.putResource(identifier, resourceEntry);
							runningRequests.remove(identifier);
							runningRequest.dispatchEvent(identifier, responseData, ttl);
						}
					} else {
						// Content that fails validation is treated like an HTTP error with status
						// 200, so auto retry may run.
						handleErrorWithRequest(identifier, HttpURLConnection.HTTP_OK,
								"validateCSSorJavascriptContent()_error", runningRequest);
						Logger.logErrorWithData(tag, "validation error with css/js file on url: ", "'"
								+ runningRequest.getLabel() + "' with responseData: '" + responseData + "'");
					}
				} else {
					Log.w(tag, "do not cache other ressource: '" + runningRequest.getLabel() + "' with ttl: '" + ttl
							+ "' and contentType: '" + contentType + "'");
					// Any other type is finished at once: it leaves the retry list and
					// runningRequests, then the listeners are called.
					retryPolicy.removeRequest(runningRequest);
					runningRequests.remove(identifier);
					runningRequest.dispatchEvent(identifier, responseData, ttl);
				}
			} else {
				Log.w(tag, "sg_onResponse/string => no entry found for the given identifier: '" + identifier + "'");
			}
		} else {
			Log.w(tag, "sg_onResponse/string => identifier is invalid.");
		}
	}

	@Override
	public void handleSetPage(final String pageId, final String baseUrl, final String content, final String bucket,
			long ttl) {
		// A null page id is ignored.
		if (pageId != null) {
			String requestIdentifier;
			RunningRequest pageRequest;

			if (activity.isIgnoreCache()) {
				requestIdentifier = "sg_page:" + pageId;
				pageRequest = pageRequests.get(requestIdentifier);
				if (pageRequest != null) {
					// Passes false, unlike the cached path in postGetPage, which passes true.
					pageRequest.dispatchFlaggedEvent(pageId, baseUrl, content, false);
					pageRequests.remove(requestIdentifier);
				} else {
					// No caller is waiting yet, so the result is parked with content as the
					// origin. The next postGetPage call for this page delivers it.
					pageRequest = new RunningRequest(requestIdentifier, baseUrl, (JSONObject) null, content, null);
					pageRequests.put(requestIdentifier, pageRequest);
				}
			} else {
				requestIdentifier = "sg_page:" + pageId;
				// Makes sure an entry exists, so onDocumentParsed can find the page, cache it and
				// notify its listeners.
				if (!pageRequests.containsKey(requestIdentifier)) {
					pageRequest = new RunningRequest(requestIdentifier, baseUrl, (JSONObject) null);
					pageRequests.put(requestIdentifier, pageRequest);
				}

				// content must not be null here, or trim() throws; empty content drops the
				// page request without notifying its listeners.
				if (content.trim().length() > 0) {
					HtmlParser htmlParser = new HtmlParser(activity);
					htmlParser.persistEntry(content, baseUrl, pageId, bucket, ttl);
				} else {
					Log.w(tag, "Content size is 0 for pageId : " + pageId);
					pageRequests.remove(requestIdentifier);
				}
			}
		}
	}

	@Override
	public void onJsonLoaded(String key, JSONObject responseData, long ttl) {
		// In the new flow every JSON response goes to ActivityController without a runningRequests
		// lookup. The old flow matches it against runningRequests and validates it.
		if (useNewApiFlow) {
			sendJsonToController(key, responseData, ttl);
		} else {
			handleJsonResponse(key, responseData, ttl);
		}
	}

	/**
	 * This method cancels the volley request of a runningRequest and, if reset
	 * is set, removes the request from all request lists.
	 * 
	 * @param identifier
	 *            the identifier of the running request
	 * @param reset
	 *            whether the request is removed from the request lists
	 */
	protected void cancelRequest(String identifier, boolean reset) {

		// A null identifier or an unknown request does nothing.
		if (identifier != null) {
			// cancel running requests and remove the item from the list
			RunningRequest runningRequest = runningRequests.get(identifier);

			if (runningRequest != null) {
				// cancel the volley request
				Backoff volleyRequest = runningRequest.getBackoff();
				if (volleyRequest != null) {
					volleyRequest.cancel();
				}

				// Without reset only the network call stops and the maps are left untouched, which
				// lets cancelAllRequests iterate safely and clear them afterwards.
				if (reset) {
					// Remove the entry from running requests
					runningRequests.remove(identifier);

					if (isPageIdentifier(identifier)) {
						pageRequests.remove(identifier);
					}

					// remove the request from the auto retry list
					retryPolicy.removeRequest(runningRequest);

					// A cancelled command message frees the buffer, and the next queued commands
					// are scheduled right away.
					if (runningRequest.hasResult()) {
						resetBuffer();
						checkBuffer();
					}
				}
			}
		}
	}

	@Override
	public void onBytesLoaded(String identifier, byte[] responseEntry, long ttl) {

		// A null payload is rejected together with a blank identifier.
		if (identifier != null && identifier.trim().length() > 0 && responseEntry != null) {
			RunningRequest runningRequest = runningRequests.get(identifier);
			if (runningRequest != null) {
				Log.i(tag, "sg_onResponse/image => with ressource: '" + runningRequest.getLabel() + " and ttl: '" + ttl
						+ "' and responseTime: '" + runningRequest.getDuration() + " ms'");

				// remove object from running requests
				runningRequests.remove(identifier);
				// remove request from the auto retry list
				retryPolicy.removeRequest(runningRequest);

				// Binary responses are cached with no validation, then the listeners are called.
				ByteChunk resourceEntry = new ByteChunk(responseEntry, ttl);
				cacheStorage.putResource(identifier, resourceEntry);
				runningRequest.dispatchEvent(identifier, responseEntry, ttl);
			} else {
				Log.w(tag, "sg_onResponse/image => no entry found for the given identifier: '" + identifier + "'");
			}
		} else {
			Log.w(tag, "sg_onResponse/image => identifier is invalid.");
		}
	}

	@Override
	public void retryRequests(Collection<RunningRequest> pendingRequests, int delayTime) {
		Iterator<RunningRequest> iterator;
		RunningRequest sgRunningRequest;

		// retry every given request
		if (pendingRequests != null) {
			// Every request gets the same delay; a null collection is skipped.
			iterator = pendingRequests.iterator();
			while (iterator.hasNext()) {
				sgRunningRequest = iterator.next();
				retryRequest(sgRunningRequest, delayTime);
			}
		}
	}

	@Override
	public void setSynchronizedApiCalls(boolean enabled) {
		Log.d(tag, "enableSynchronizedApiCalls: " + enabled);
		// Takes effect on the next postSGCommand; resetBuffer and checkBuffer also read this flag.
		synchronizedApiCalls = enabled;
	}

	/**
	 * This method delegates the incoming request to the specified approach to
	 * proceed the request to the server.
	 */
	protected String dispatchRequest(String identifier, ActionListener onRequestFinishedListener, String url,
			JSONObject sgCommandRequest) {

		String returnVal;
		if (useNewApiFlow) {
			// Also the flush target of BufferedRequestTimer. Both paths return the identifier they
			// were given.
			returnVal = dispatchJsonRequest(identifier, onRequestFinishedListener, url, sgCommandRequest);
		} else {
			returnVal = enqueueRequest(identifier, onRequestFinishedListener, url, sgCommandRequest);
		}

		return returnVal;
	}

	protected void resetBuffer() {
		// In unsynchronized mode this does nothing. Clearing the timer is what lets
		// prepareBufferedRequest start a new window.
		if (synchronizedApiCalls) {
			bufferRequestPending = false;
			bufferTimer = null;
		}
	}

	@Override
	public void postSetPushToken(ActionListener onRequestFinished, String url, String error) {
		// A null or blank value sends nothing.
		if (!isActivityFinishing() && error != null && error.trim().length() > 0) {
			SGsetPushToken setTokenCommand = new SGsetPushToken(error);
			postSGCommand(onRequestFinished, url, setTokenCommand.toJsonObject());
		}
	}

	@Override
	public void onDocumentParsed(final String url, final String content, final String baseUrl, String bucket, long ttl) {
		Log.v(tag, "Document parsing finished : " + url);

		// A blank URL or null content only logs a warning.
		if (url != null && url.trim().length() > 0 && content != null) {
			// A waiting page keyed "sg_page:" + url takes precedence; only if none exists is the
			// URL treated as a resource.
			RunningRequest pageRequest = pageRequests.remove("sg_page:" + url);
			if (pageRequest != null) {
				// A null bucket is stored as an empty string.
				String bucketChecked = bucket == null ? "" : bucket;
				TokenRecord pageRequestData = new TokenRecord(content, baseUrl, bucketChecked, ttl);
				// save the page entry in the cache
				cacheStorage.putPageEntry("sg_page:" + url, pageRequestData);

				pageRequest.dispatchFlaggedEvent(url, baseUrl, content, false);
			} else {
				// The resource path, as reached after CSS parsing, caches the text as bytes and
				// completes the request.
				RunningRequest runningRequest = runningRequests.remove(url);
				if (runningRequest != null) {
					ByteChunk resourceEntry = new ByteChunk(content.getBytes(), ttl);
					cacheStorage.putResource(url, resourceEntry);
					runningRequest.dispatchEvent(url, content, ttl);
				} else {
					Log.v(tag, "sgRunningRequest is not available/null.");
				}
			}
		} else {
			Log.w(tag, "onRequestFinished()/the given 'params' are not valid.");
		}
	}

	protected void sendJsonToController(String identifier, JSONObject jsonMessage, long ttl) {
		// Reset comes first so the checkBuffer at the end can start a new timer. A null message
		// still resets and re-checks.
		resetBuffer();
		if (jsonMessage != null) {
			ActivityController activityController = ActivityController.getInstance(activity);
			activityController.onJsonResponse(identifier, jsonMessage, ttl);
		}

		checkBuffer();
	}

	/**
	 * This method enqueues incoming requests to perform a HTTP/Volley based
	 * communication with the server.
	 */
	protected String enqueueRequest(String identifier, ActionListener onRequestFinishedListener, String url,
			JSONObject sgCommandRequestString) {

		// Old flow: every request, commands included, becomes a Volley request, and it is
		// registered only when identifier, listener and URL are all present.
		if (identifier != null && onRequestFinishedListener != null && url != null) {
			RunningRequest runningRequest = new RunningRequest(identifier, url, sgCommandRequestString);
			runningRequest.addListener(onRequestFinishedListener);
			runningRequest.setBackoff(createVolleyRequest(runningRequest));
			runningRequests.put(identifier, runningRequest);
		} else {
			Log.w(tag, "can not perform handleRequest() => 'missing required parameter'");
		}

		return identifier;
	}

	/**
	 * If synchronized api calls are enabled and the buffer still holds
	 * commands, the next buffered request is scheduled.
	 */
	protected void checkBuffer() {
		// Does nothing in unsynchronized mode; otherwise prepareBufferedRequest still refuses
		// while a message is pending.
		if (synchronizedApiCalls) {
			if (commandBuffer != null && !commandBuffer.isEmpty()) {
				prepareBufferedRequest();
			} else {
				Log.i(tag, "checkCurrentSGCommandsRequestBuffer/no request available any more.");
			}
		}
	}

	@Override
	public void postOpenPushNotification(ActionListener onRequestFinished, String url, String notificationId) {

		if (!isActivityFinishing() && notificationId != null && notificationId.trim().length() > 0) {

			// The overlay is shown at once, whether or not the command can be sent yet.
			PushRegistrationController pushController = PushRegistrationController.getInstance(activity);
			pushController.showPushOverlay(notificationId);
			// Overwritten on each call, so two notifications opened before appStart leave only the
			// second one to be sent.
			pendingPushNotification = new SGopenPushNotification(notificationId);

			if (appStarted) {
				Log.v(tag, "postOpenPushNotification => post directly, appStart was already sent");
				postSGCommand(onRequestFinished, url, new SGopenPushNotification(notificationId).toJsonObject());
			} else {
				Log.v(tag, "postOpenPushNotification => save notificationId with notificationId: " + notificationId);
				pushPending = true;
			}
		}
	}

	protected void handleJsonResponse(String identifier, JSONObject responseData, long ttl) {

		// Reset runs before validation, so even a rejected or unmatched response frees the buffer;
		// checkBuffer runs only on success.
		resetBuffer();

		if (identifier != null && identifier.trim().length() > 0 && responseData != null) {
			RunningRequest sgRunningRequest = runningRequests.get(identifier);
			if (sgRunningRequest != null) {
				if (contentValidator.isValidCommandJson(responseData)) {
					Log.v(tag, "sg_onResponse/json => with requestId: '" + identifier + "' and requestString: '"
							+ sgRunningRequest.getResult() + "' and responseTime: '" + sgRunningRequest.getDuration()
							+ " ms'");
					// remove from running requests
					runningRequests.remove(identifier);
					retryPolicy.removeRequest(sgRunningRequest);
					sgRunningRequest.dispatchEvent(identifier, responseData, ttl);
					// check and send the next buffered request
					checkBuffer();
				} else {
					// Invalid command JSON is routed through the error path with status 200, which
					// may trigger an auto retry.
					handleErrorWithRequest(identifier, HttpURLConnection.HTTP_OK, "validateJsonContent()_error",
							sgRunningRequest);
					Logger.logErrorWithData(tag, "jsonError on apiCall with url: ", sgRunningRequest.getLabel()
							+ " and responseData: '" + responseData + "' and requestString: '"
							+ sgRunningRequest.getResult() + "'");
				}
			} else {
				Log.w(tag, "sg_onResponse/json => no entry found for the given identifier: '" + identifier + "'");
			}
		} else {
			Log.w(tag, "sg_onResponse/json => identifier is invalid.");
		}
	}

	/**
	 * This method sends incoming json requests via the socket client; requests
	 * without a json body are performed as volley requests.
	 */
	protected String dispatchJsonRequest(String identifier, ActionListener onRequestFinishedListener, String url,
			JSONObject sgCommandRequestString) {

		// Missing identifier, listener or URL logs a warning and still returns the identifier
		// unchanged.
		if (identifier != null && onRequestFinishedListener != null && url != null) {

			// requests without a json body are performed as volley GET
			// requests
			if (sgCommandRequestString == null) {
				// A GET is tracked in runningRequests so onContentLoaded or onBytesLoaded can
				// match it later.
				RunningRequest runningRequest = new RunningRequest(identifier, url, sgCommandRequestString);
				runningRequest.addListener(onRequestFinishedListener);
				runningRequest.setBackoff(createVolleyRequest(runningRequest));
				runningRequests.put(identifier, runningRequest);
			} else {
				// The socket path stores neither the request nor the listener here.
				RequestMessage jsonRequest = new RequestMessage(identifier, sgCommandRequestString);
				socketClient.sendRequest(jsonRequest);
			}
		} else {
			Log.w(tag, "can not perform handleRequest() => 'missing required parameter'");
		}

		return identifier;
	}

	@Override
	public void cleanUp() {
		Log.v(tag, "call cleanUp");
		// Cancels before dropping the buffer, so command messages that are cancelled cannot
		// reschedule the old buffer.
		cancelAllRequests();
		commandBuffer = null;
		resetBuffer();

		appStarted = false;
		// The saved notification object is kept, but with the flag false the next appStart will
		// not send it.
		pushPending = false;
	}

	/**
	 * Set by postAppStart; decides whether push commands are sent at once or saved.
	 */
	private boolean appStarted = false;
	private boolean pushPending = false;
	/**
	 * Only the most recent notification opened before appStart is kept here.
	 */
	private SGopenPushNotification pendingPushNotification;

	/**
	 * The parameter holds the page id. The caller's listener waits on a placeholder in
	 * pageRequests, while the getPage command itself reports to ActivityController; the page later
	 * reaches the caller through handleSetPage or onDocumentParsed.
	 */
	public void createGetPageRequest(ActionListener onRequestFinished, final String url, final String callbackMethod) {
		if (!isActivityFinishing()) {
			String key;
			RunningRequest dummyRequest;

			key = "sg_page:" + callbackMethod;
			Log.v(tag, "postGetPage => create a new dummy request object to identify getPage() request with idendifier: '"
					+ key + "' and start the request.");
			dummyRequest = new RunningRequest(key, url, (JSONObject) null);
			dummyRequest.addListener(onRequestFinished);
			// Registered before posting, so a duplicate postGetPage for this page joins this
			// placeholder instead of sending again.
			pageRequests.put(key, dummyRequest);

			postSGCommand(com.telbero.android.lib.controller.ActivityController.getInstance(activity), url,
					new SGgetPage(callbackMethod).toJsonObject());
		}
	}

	public void cancelAllRequests() {
		Log.v(tag, "call cancelAllRequests");

		// Cancelling with reset false leaves the map unchanged while its keys are being walked.
		Iterator<String> requestKeys = runningRequests.keySet().iterator();
		while (requestKeys.hasNext()) {
			cancelRequest(requestKeys.next(), false);
		}

		if (runningRequests != null) {
			runningRequests.clear();
		}

		if (pageRequests != null) {
			pageRequests.clear();
		}

		if (retryPolicy != null) {
			// Clears pending auto retries too, so no cancelled request is re-sent later.
			retryPolicy.reset();
		}
	}
}
