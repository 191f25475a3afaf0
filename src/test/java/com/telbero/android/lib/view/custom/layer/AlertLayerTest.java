/*
 * Checks the alert layer a page opens with showAlert: its header and message, how the buttons are
 * laid out in rows, and that a button press or a timeout runs the commands attached to it. The
 * alert views are looked up on the window's decor view, and they disappear once the alert closes.
 * Commands run by the alert are openPageExtern calls built from OPEN, and opened reads the URL of
 * the activity they started.
 */
package com.telbero.android.lib.view.custom.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.Before;
import org.junit.Test;

public class AlertLayerTest extends AppTestCase {

	private static final String OPEN = "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPageExtern\",\"p\":{\"src\":\"https://localhost/%s\"}}]}";

	@Before
	public void start() throws Exception {
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}]",
				"pages/home.html", "<html><body>Home</body></html>"));
		assertTrue(app.runUntil(() -> app.activity.findViewById(IdRes.mainWebView) != null, 3000));
	}

	private void pageShowsAlert(String params) {
		app.pageSends((SGWebView) app.activity.findViewById(IdRes.mainWebView),
				"{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"showAlert\",\"p\":{" + params + "}}]}");
	}

	private View alert(int id) {
		return app.activity.getWindow().getDecorView().findViewById(id);
	}

	/**
	 * Takes the next started activity from the shadow, so each call consumes one; null when none
	 * was started.
	 */
	private String opened() {
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	/** The button texts, a row in brackets; every row fits the screen. */
	private String row(ViewGroup group) {
		StringBuilder texts = new StringBuilder();
		int width = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button) {
				texts.append(((Button) child).getText()).append(' ');
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
				int buttonWidth = params.width + params.leftMargin + params.rightMargin;
				width = ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL ? width + buttonWidth : Math.max(width, buttonWidth);
			} else {
				texts.append('[').append(row((ViewGroup) child)).append("] ");
			}
		}
		assertTrue(width + " px", width <= SGActivityAbstract.displayWidth);
		return texts.toString().trim();
	}

	@Test
	public void alertShowsItsTextsAndAButtonRunsItsCommands() {
		pageShowsAlert("\"title\":\"Order\",\"message\":\"Send it?\",\"cancelButton\":{\"title\":\"No\"},"
				+ "\"buttons\":[{\"title\":\"Send\",\"sgcmd\":" + String.format(OPEN, "sent") + "}]");
		assertEquals("Order", ((TextView) alert(IdRes.tvAlertHeader)).getText().toString());
		assertEquals("Send it?", ((TextView) alert(IdRes.tvAlertMessage)).getText().toString());
		ViewGroup buttons = (ViewGroup) alert(IdRes.llAlertBtnWrapper);
		// The cancel button and the single other button share one row, cancel first.
		assertEquals("[No Send]", row(buttons));

		((ViewGroup) buttons.getChildAt(0)).getChildAt(1).performClick();
		// The second child of that row is Send; pressing it closes the alert and starts its
		// openPageExtern command.
		assertTrue(app.runUntil(() -> alert(IdRes.tvAlertHeader) == null, 2000));
		assertEquals("https://localhost/sent", opened());
	}

	@Test
	public void timeoutRunsItsCommandsAndClosesTheAlert() {
		// A timeout of 1 and no title: the header is present but GONE, and the timeout commands
		// run before the alert closes.
		pageShowsAlert("\"message\":\"Wait\",\"timeout\":\"1\",\"sgcmdOnTimout\":" + String.format(OPEN, "late"));
		assertEquals(View.GONE, alert(IdRes.tvAlertHeader).getVisibility());
		assertTrue(app.runUntil(() -> alert(IdRes.tvAlertHeader) == null, 2000));
		assertEquals("https://localhost/late", opened());
	}

	@Test
	public void onlyTwoButtonsOrThePrimaryAndOneShareARow() {
		// Pairs of showAlert params and the expected layout: one button gets an empty row and sits
		// below it, two share a row, and three, or a cancel button with two more, each get their
		// own line.
		String[] layouts = { "\"buttons\":[{\"title\":\"A\"}]", "[] A",
				"\"buttons\":[{\"title\":\"A\"},{\"title\":\"B\"}]", "[A B]",
				"\"buttons\":[{\"title\":\"A\"},{\"title\":\"B\"},{\"title\":\"C\"}]", "[] A B C",
				"\"cancelButton\":{\"title\":\"X\"},\"buttons\":[{\"title\":\"A\"},{\"title\":\"B\"}]", "[] X A B" };
		for (int i = 0; i < layouts.length; i += 2) {
			pageShowsAlert(layouts[i]);
			assertEquals(layouts[i], layouts[i + 1], row((ViewGroup) alert(IdRes.llAlertBtnWrapper)));
			// Back closes each alert, and the wait makes sure it is gone before the next case.
			app.activity.onBackPressed();
			assertTrue(app.runUntil(() -> alert(IdRes.llAlertBtnWrapper) == null, 2000));
		}
	}
}
