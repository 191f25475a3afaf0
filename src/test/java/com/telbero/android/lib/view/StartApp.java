/*
 * Runs the whole app under Robolectric as a driver that prints instead of asserting. It confirms
 * the server URL in the settings dialog, then performs each action line from a file, printing
 * tabs, visible views, showing dialogs, a new toast, new notifications and newly sent page scripts
 * after every step. settle advances the looper and follows any scanner activity the app starts,
 * making it the screen until it finishes. print and show keep counts of what they have printed, so
 * each step prints only what is new.
 */
package com.telbero.android.lib.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.model.TabStack;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.push.GcmIntentService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is the device. Launches the app, types the server url given with
 * -Dserver into the settings dialog, presses OK, lets the main looper run and prints what the
 * screen shows (with the dialogs that show and a new toast's text); then does the actions of the file
 * given with -Dactions, one a line, printing the screen after each:
 *   page {json}          the current page sends an sgcmd: command
 *   back                 the Back key
 *   push id title text   a push message arrives
 *   open                 the user opens the latest notification
 *   location lat lon acc a location fix
 *   frame image-file     a camera frame for the scanner
 *   wait ms              lets the app run
 *   tap label            presses the visible button with this text, in a dialog first, else on the screen
 *   home                 the user leaves the app and comes back
 *   memory level         the system asks the app to trim its memory (onTrimMemory)
 * Run by name: mvn test -Dtest=StartApp -Dserver=http://127.0.0.1:8080/api [-Dactions=file]
 * [-Dqualifiers=large] (a large screen: the tablet activity)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApp.WebEngine.class)
public class StartApp {

	/**
	 * The running app; its main activity and controller are the default screen.
	 */
	private RunningApp app;
	/**
	 * Activity whose views are printed and acted on: the main activity, or a scanner activity
	 * while one is open.
	 */
	private Activity screen;
	/**
	 * Controller of screen, used by the home action for its lifecycle calls.
	 */
	private ActivityController<? extends Activity> screenControl;
	/**
	 * Latest toast already printed, compared by identity so each toast prints once.
	 */
	private Toast toastShown;
	/**
	 * For each web view, how many of its recorded scripts have been printed.
	 */
	private final Map<WebView, Integer> scriptsShown = new HashMap<>();
	/**
	 * Number of posted notifications already printed.
	 */
	private int notificationsShown;

	@Test
	public void run() throws Exception {
		// Qualifiers are set before the app opens, so the activity is built for that screen.
		if (System.getProperty("qualifiers") != null) {
			RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
		}
		app = RunningApp.open(null, null);
		screen = app.activity;
		screenControl = app.controller;
		// Without -Dserver the local address on port 8080 is used.
		app.typeAndPress(System.getProperty("server", "http://127.0.0.1:8080/api"), IdRes.btnConfirmInput);
		settle(3000);
		String actions = System.getProperty("actions");
		if (actions != null) {
			for (String line : Files.readAllLines(new File(actions).toPath())) {
				// Blank lines and lines starting with # are skipped.
				if (!line.isBlank() && !line.startsWith("#")) {
					System.out.println("\n>>> " + line);
					// The first word is the action and the rest of the line, possibly empty, is
					// passed whole: 'push 7 Sale Shoes on offer' gives push and '7 Sale Shoes on
					// offer'.
					act(line.trim().split(" ", 2)[0], line.trim().contains(" ") ? line.trim().split(" ", 2)[1] : "");
					// Each action gets 1.5 s of looper time before the screen is printed.
					settle(1500);
				}
			}
		}
	}

	private void act(String action, String rest) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Words split on single spaces, used by push and location; page, frame, wait and memory
		// use rest whole.
		String[] words = rest.split(" ");
		switch (action) {
		case "page":
			app.pageSends(currentPage(), rest);
			break;
		case "back":
			// Down then up, as a real key press delivers both.
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "push":
			// For '7 Sale Shoes on offer' the id is 7, the title Sale and the text everything
			// after the second space, 'Shoes on offer'.
			Bundle message = new Bundle();
			message.putString("telbero", words[0]);
			message.putString("title", words.length > 1 ? words[1] : "");
			message.putString("text", rest.split(" ", 3).length > 2 ? rest.split(" ", 3)[2] : "");
			GoogleCloudMessaging.deliver(context, message);
			app.runFor(200);
			// If delivery started a service, that intent is run through GcmIntentService and the
			// driver waits up to 10 s for one more notification.
			Intent work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (work != null) {
				Robolectric.buildService(GcmIntentService.class, work).create().startCommand(0, 1);
				NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Notification count before the service runs, so the wait ends when one more is
				// posted.
				int before = shadowOf(notifications).size();
				app.runUntil(() -> shadowOf(notifications).size() > before, 10000);
			}
			break;
		case "open":
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			List<Notification> posted = shadowOf(manager).getAllNotifications();
			// The saved intent of the latest notification's content intent goes to the main
			// activity as a new intent; with no notification posted, get(-1) throws.
			Intent opened = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();
			app.controller.newIntent(opened);
			break;
		case "location":
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(Double.parseDouble(words[0]));
			fix.setLongitude(Double.parseDouble(words[1]));
			// Accuracy defaults to 10 m when not given.
			fix.setAccuracy(words.length > 2 ? Float.parseFloat(words[2]) : 10f);
			fix.setTime(System.currentTimeMillis());
			// Fine location permission is granted before the fix is simulated.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
			shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
			break;
		// The file's bytes become one camera frame; this only works while the scanner screen is
		// current.
		case "frame":
			((ZXingScannerView) screen.findViewById(IdRes.zxing_scanner_view)).onCameraFrame(Files.readAllBytes(new File(rest).toPath()));
			break;
		case "wait":
			app.runFor(Long.parseLong(rest));
			break;
		case "tap":
			View button = null;
			List<Dialog> dialogs = ShadowDialog.getShownDialogs();
			// Showing dialogs are searched from the most recently shown, before the screen itself.
			for (int i = dialogs.size() - 1; i >= 0 && button == null; i--) {
				if (dialogs.get(i).isShowing()) {
					button = button(dialogs.get(i).getWindow().getDecorView(), rest);
				}
			}
			if (button == null) {
				button = button(screen.getWindow().getDecorView(), rest);
			}
			if (button != null) {
				button.performClick();
			} else {
				System.out.println("no button: " + rest);
			}
			break;
		case "home":
			// Pause and stop, one second in the background, then restart and resume.
			screenControl.pause().stop();
			app.runFor(1000);
			screenControl.restart().resume();
			break;
		case "memory":
			// The level is given as the integer value of a ComponentCallbacks2 trim level.
			app.activity.onTrimMemory(Integer.parseInt(rest));
			break;
		default:
			System.out.println("unknown action: " + action);
		}
	}

	/** The visible button with this text in the given views, or null. */
	private View button(View view, String label) {
		// An invisible view hides its whole subtree from the search.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The button text must match exactly.
		if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
			return view;
		}
		View found = null;
		if (view instanceof ViewGroup) {
			// Depth-first; the first match ends the search.
			for (int i = 0; i < ((ViewGroup) view).getChildCount() && found == null; i++) {
				found = button(((ViewGroup) view).getChildAt(i), label);
			}
		}
		return found;
	}

	private SGWebView currentPage() {
		// On the scanner screen commands come from its web view, otherwise from the top page of
		// the current tab.
		if (screen instanceof SGScannerActivity) {
			return (SGWebView) screen.findViewById(IdRes.sgWebViewScanner);
		}
		TabStack tab = app.activity.getCurrentNavigationStack();
		return tab.peek().getWebView();
	}

	/** Runs the app, follows intents it starts inside itself, and prints the screen. */
	private void settle(long millis) {
		app.runFor(millis);
		Intent started;
		// Drains every started activity: a scanner start becomes the new screen, anything else is
		// only printed.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (started.getComponent() != null && started.getComponent().getClassName().equals(SGScannerActivity.class.getName())) {
				screenControl = Robolectric.buildActivity(SGScannerActivity.class, started).setup();
				screen = screenControl.get();
				// Runs the looper again after setup so the scanner page can load.
				app.runFor(millis);
			} else {
				System.out.println("intent started outside the app: " + started);
			}
		}
		// When the scanner finishes, the main activity becomes the screen again.
		if (screen != app.activity && screen.isFinishing()) {
			screen = app.activity;
			screenControl = app.controller;
		}
		print();
	}

	private void print() {
		System.out.println("=== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
		// Tabs are listed only for the main activity, the current one marked with *.
		if (screen == app.activity && app.activity.navigationStacks != null) {
			for (TabStack tab : app.activity.navigationStacks.values()) {
				List<String> pages = new ArrayList<>();
				for (BaseFragment page : tab) {
					// A question mark marks a page without a web view, and released one whose web
					// view was destroyed.
					pages.add(page.getWebView() == null ? "?" : page.getWebView().getPageIdentifier()
							+ (shadowOf(page.getWebView()).wasDestroyCalled() ? " (released)" : ""));
				}
				System.out.println((tab.getTabName().equals(app.activity.currentNavigationStackTarget) ? "* tab " : "  tab ")
						+ tab.getTabName() + ": " + pages);
			}
		}
		show(screen.getWindow().getDecorView(), "");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("dialog");
				show(dialog.getWindow().getDecorView(), "  ");
			}
		}
		// Compared by identity with the last printed toast.
		if (ShadowToast.getLatestToast() != toastShown) {
			toastShown = ShadowToast.getLatestToast();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		// Continues from the count already printed, so each notification appears once.
		for (; notificationsShown < posted.size(); notificationsShown++) {
			Notification notification = posted.get(notificationsShown);
			System.out.println("notification: " + shadowOf(notification).getContentTitle() + " - " + shadowOf(notification).getContentText());
		}
	}

	private void show(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only positive ids have a resource entry name; views without one get null.
		String id = view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : null;
		if (view instanceof WebView) {
			WebView page = (WebView) view;
			String loaded = shadowOf(page).getLastLoadedUrl();
			// A page loaded from data reports its base URL instead of the last loaded URL.
			if (shadowOf(page).getLastLoadDataWithBaseURL() != null) {
				loaded = shadowOf(page).getLastLoadDataWithBaseURL().baseUrl;
			}
			String name = view instanceof SGWebView ? ((SGWebView) view).getWebViewType() + " " + ((SGWebView) view).getPageIdentifier() : "";
			System.out.println(indent + "page " + name + " (" + loaded + ")");
			List<String> scripts = RunningApp.WebEngine.scripts(page);
			// Prints only scripts past the stored count, then stores the new count.
			for (int i = scriptsShown.getOrDefault(page, 0); i < scripts.size(); i++) {
				System.out.println(indent + "  sent: " + scripts.get(i));
			}
			scriptsShown.put(page, scripts.size());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			// A group prints as a heading and indents its children only when it has an id or its
			// class is in the app's own package; other groups just pass their children through.
			if (id != null || view.getClass().getName().startsWith("com.telbero")) {
				System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " " + id : ""));
				indent += "  ";
			}
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				show(group.getChildAt(i), indent);
			}
		}
	}
}
