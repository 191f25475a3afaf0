/*
 * Covers a lost server connection. The home page is connected, the server is stopped, a data
 * request is sent, and the test waits for the retry dialog. One test starts a server again on the
 * same port and confirms the dialog. The other reads live thread stacks to catch connect calls
 * nested inside each other.
 */
package com.telbero.android.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import appserver.AppServer;
import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.core.socket.SocketClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ConnectionLossTest extends AppTestCase {

	/**
	 * A server started again on the old port. It is stopped after the base class teardown has run.
	 */
	private AppServer restarted;

	@After
	@Override
	public void stop() {
		super.stop();
		if (restarted != null) {
			restarted.stop();
		}
	}

	/**
	 * True only when the newest alert dialog is open and titled Error.
	 */
	private boolean retryDialogShows() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() && "Error".equals(shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void aRequestWaitsForTheServerAndIsResentAfterTheRetryDialog() throws Exception {
		WebView page = connectHome("data/news.json", "{\"status\":200,\"body\":\"fresh\"}");

		app.server.stop();
		app.pageSends(page, "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"sendDataRequest\",\"p\":{\"src\":\"sgapi:news\",\"serial\":\"5\"}}]}");
		assertTrue(app.runUntil(this::retryDialogShows, 60000));

		// Using the same port and folder means the app's api address reaches the new server, and
		// news.json gives the same answer.
		restarted = AppServer.start(app.server.getPort(), app.folder);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Serial 5 must appear in a dataResponse with status 200 and body fresh, which shows the
		// request was sent again after the click.
		assertTrue(app.runUntil(() -> String.join("\n", RunningApp.WebEngine.scripts(page)).contains("\"dataResponse\",[\"5\",200,\"fresh\""), 60000));
	}

	@Test
	public void retryingTheConnectionDoesNotDeepenTheStack() throws Exception {
		WebView page = connectHome();

		app.server.stop();
		app.pageSends(page, "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"sendDataRequest\",\"p\":{\"src\":\"sgapi:news\",\"serial\":\"5\"}}]}");
		// the first seconds of the wait before the retry dialog: a second try, 5 s after the first
		Thread.sleep(7500);
		// Counts SocketClient.connect frames on each thread's stack and keeps the highest count. A
		// retry that called connect from within connect would give 2 or more.
		int depth = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			int calls = 0;
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(SocketClient.class.getName()) && frame.getMethodName().equals("connect")) {
					calls++;
				}
			}
			depth = Math.max(depth, calls);
		}
		assertEquals(1, depth);
		assertTrue(app.runUntil(this::retryDialogShows, 60000));
	}
}
