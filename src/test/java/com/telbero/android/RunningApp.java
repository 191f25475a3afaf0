package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;

import appserver.AppServer;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.view.custom.dialogs.ServerConfigDialog;
import com.telbero.android.view.SGActivityMain;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;
import com.telbero.android.view.SGStartupPage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Does the device's part for tests: starts the stand-in server on a folder, launches the app from
 * its launcher activity, connects it through the settings dialog, runs the main looper, and plays
 * the web engine (pages finish loading; scripts sent to pages are recorded).
 * Test classes using it extend AppTestCase, which declares {@code @Config(shadows = RunningApp.WebEngine.class)}.
 */
public class RunningApp {

	public final File folder;
	public final AppServer server;
	public SGActivityMain activity;
	public ActivityController<? extends SGActivityMain> controller;
	/**
	 * Captured before the constructor replaces System.out, so output can still reach the real
	 * console and be restored in stop.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	private RunningApp(File folder, AppServer server) {
		this.folder = folder;
		// Everything printed goes both to the console and into the buffer read by printed().
		// Auto-flush is on.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				// Single bytes go through the array write, so both sinks always see the same
				// bytes.
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				console.write(b, off, len);
				printed.write(b, off, len);
			}
		}, true));
		this.server = server;
	}

	/** Everything printed since launch: the stand-in server prints each command it receives. */
	public String printed() {
		return printed.toString(StandardCharsets.UTF_8);
	}

	/** A folder for the stand-in server, with the given files (name, content, name, content, ...). */
	public static File folder(File dir, String... files) throws IOException {
		// Files come in name and content pairs; an odd count throws on the last name. Existing
		// files are overwritten.
		for (int i = 0; i < files.length; i += 2) {
			File file = new File(dir, files[i]);
			// Creates the folders of nested names such as pages/home.html.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return dir;
	}

	/** Launches the app, types the stand-in server's url into the settings dialog and connects. */
	public static RunningApp connect(File folder) throws IOException {
		RunningApp app = launch(folder);
		app.typeAndPress("http://127.0.0.1:" + app.server.getPort() + "/api", IdRes.btnConfirmInput);
		// Gives the app time to reach the server after the confirm click.
		app.runFor(1500);
		return app;
	}

	/** Launches the app up to its settings dialog. */
	public static RunningApp launch(File folder) throws IOException {
		AppServer server = AppServer.start(0, folder);
		// The app's https client is made once per run: it trusts the stand-in's certificate from the
		// start, as with the trust-store flags the stand-in prints.
		System.setProperty("javax.net.ssl.trustStore", server.getTrustStore().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		return open(folder, server);
	}

	/** Launches the app up to its settings dialog; the server, if any, is the caller's. */
	public static RunningApp open(File folder, AppServer server) {
		newProcess();
		RunningApp app = new RunningApp(folder, server);
		// A fixed device id, so every launch presents the same device.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		SGStartupPage start = Robolectric.buildActivity(SGStartupPage.class).setup().get();
		// The launcher page's intent is reused, so the main activity gets its extras.
		Intent next = shadowOf(start).getNextStartedActivity();
		// the phone or the tablet activity, as the launcher page chose
		Class<? extends SGActivityMain> screen = next.getComponent().getClassName().equals(SGActivityTablet.class.getName())
				? SGActivityTablet.class : SGActivitySmartphone.class;
		app.controller = Robolectric.buildActivity(screen, next).setup();
		app.activity = app.controller.get();
		app.runFor(100);
		return app;
	}

	/**
	 * Each launch starts as a new process: the app's process-wide objects are made again instead of
	 * keeping an earlier test's connection, buffers, cache and cookies; the earlier connection's
	 * writer is left nothing to send.
	 */
	private static void newProcess() {
		try {
			// The pending queue is reached through the old instance, so it must be cleared before
			// the singletons are reset below.
			Field client = field("lib.core.socket.SocketClient", "instance");
			if (client.get(null) != null) {
				((List<?>) field("lib.core.socket.SocketClient", "pendingQueue").get(client.get(null))).clear();
			}
			for (String singleton : SINGLETONS) {
				// Each listed class must have a static field named instance, or the launch fails
				// with an IllegalStateException.
				field(singleton, "instance").set(null, null);
			}
			((Map<?, ?>) field("lib.core.cookie.SiCookieStore", "cookies").get(null)).clear();
			field("lib.core.cookie.SiCookieStore", "loaded").set(null, false);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final String[] SINGLETONS = { "lib.core.socket.SocketClient", "lib.core.RequestManager",
			"lib.core.RetryManager", "lib.core.SGRequestValidator", "lib.core.sqlcache.SqlCacheEngine",
			"lib.core.network.transport.volley.VolleyRequestQueue", "lib.controller.ActivityController",
			"lib.controller.PendingWebViewRegistry", "lib.controller.LocalizationManager", "lib.controller.Logger",
			"lib.controller.PreviewWebViewController", "lib.controller.CommandFactory", "lib.controller.storage.KeyValueStore",
			"lib.controller.WebViewEventRegistry", "lib.controller.WebViewManager", "lib.controller.PushRegistrationController",
			"lib.controller.LayerController", "lib.controller.ResourceMonitorController", "lib.controller.ScannerController",
			"lib.controller.LocationTracker", "lib.controller.d.SecureHttpClient", "lib.controller.DeviceInfo",
			"lib.controller.ExceptionHandler" };

	private static Field field(String className, String name) throws ReflectiveOperationException {
		// Class names are given relative to the com.telbero.android package.
		Field field = Class.forName("com.telbero.android." + className).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	public ServerConfigDialog dialog() {
		// Null when the settings dialog is not showing; typeAndPress then fails.
		return (ServerConfigDialog) activity.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog");
	}

	public void typeAndPress(String serverUrl, int buttonId) {
		// The field's root view is searched, so the button is found anywhere in the dialog.
		View root = dialog().getDialog().findViewById(IdRes.etApiServerUrl).getRootView();
		((EditText) root.findViewById(IdRes.etApiServerUrl)).setText(serverUrl);
		root.findViewById(buttonId).performClick();
	}

	/** Lets the main looper (and the app's threads) run for about the given time. */
	public void runFor(long millis) {
		// Runs in 50 ms looper steps, rounding up. For example, runFor(120) advances 150 ms of
		// looper time, and runFor(0) advances none.
		for (long waited = 0; waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(5);
		}
	}

	public boolean runUntil(BooleanSupplier condition, long millis) {
		// The condition is checked before each step and once more at the end, so a condition met
		// in the last step still counts. A 60000 ms limit allows at most 1200 steps.
		for (long waited = 0; waited < millis; waited += 50) {
			if (condition.getAsBoolean()) {
				return true;
			}
			runFor(50);
			// the app's own threads (network, server) get real time too, however busy the machine
			sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** A page sends a command as the app's pages do: by navigating to an sgcmd: url. */
	public void pageSends(WebView page, String json) {
		// URLEncoder writes spaces as "+"; "%20" makes the url decode back to the same JSON.
		String url = "sgcmd:" + URLEncoder.encode(json, StandardCharsets.UTF_8).replace("+", "%20");
		// The app's client is called directly, as a page would reach it by navigating.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
		runFor(300);
	}

	public void stop() {
		// the app closes as on the device: destroying its activity drops the requests still waiting
		// for this server, so the next test's app doesn't wait for them
		if (controller != null && !activity.isDestroyed()) {
			controller.destroy();
		}
		if (server != null) {
			server.stop();
		}
		// Restores the stream captured at construction.
		System.setOut(console);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Keeps the interrupt visible to callers.
			Thread.currentThread().interrupt();
		}
	}

	/** Plays the web engine: loads finish, every script run in a page is recorded, drags reaching a page are counted. */
	@Implements(WebView.class)
	public static class WebEngine extends ShadowWebView {

		/**
		 * Pages are held weakly, so earlier tests' pages don't stay reachable. Every access locks
		 * the WebEngine class.
		 */
		private static final Map<WebView, List<String>> SCRIPTS = new WeakHashMap<>();
		private static final Map<WebView, Integer> DRAGS = new WeakHashMap<>();

		/** Whether the app last let a debugger into its pages. */
		public static boolean contentsDebugging;

		@RealObject
		WebView page;

		/** The scripts the app ran in the given page, oldest first. */
		public static synchronized List<String> scripts(WebView page) {
			// A page with no scripts gets an empty live list, never null.
			return SCRIPTS.computeIfAbsent(page, k -> new ArrayList<>());
		}

		/** How many drag moves reached the given page: each one scrolls it. */
		public static synchronized int drags(WebView page) {
			return DRAGS.getOrDefault(page, 0);
		}

		@Implementation
		public static void setWebContentsDebuggingEnabled(boolean enabled) {
			// Static, so the value stays across tests until a test resets it.
			contentsDebugging = enabled;
		}

		@Implementation(methodName = "onTouchEvent")
		protected boolean onPageTouch(MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				synchronized (WebEngine.class) {
					DRAGS.merge(page, 1, Integer::sum);
				}
			}
			// The touch is never consumed.
			return false;
		}

		@Override
		@Implementation
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			super.evaluateJavascript(script, callback);
			scripts(page).add(script);
			// The answer is posted, so it arrives on a later looper step rather than inside this
			// call.
			if (callback != null) {
				// the pages have no script of their own: every script yields null
				new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue("null"));
			}
		}

		@Override
		@Implementation
		protected void loadUrl(String url) {
			if (url.startsWith("javascript:")) {
				// A javascript: url loads no page, so only the no-load callbacks run, and the rest
				// of the url is recorded as a script.
				performNoPageLoadClientCallbacks();
				scripts(page).add(url.substring("javascript:".length()));
			} else {
				// The callback mode is set before the super call that posts the callbacks.
				performSuccessfulPageLoadClientCallbacks();
			}
			super.loadUrl(url);
		}

		@Override
		@Implementation
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
			// the load's page callbacks are posted by the shadow for the mode set before it
			performSuccessfulPageLoadClientCallbacks();
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}
	}

}
