/*
 * Checks the server settings dialog shown at launch. Confirming a URL with the save, ignore-cache
 * and hardware options chosen stores those settings and starts the app against the local test
 * server, while a blank URL is not stored and Cancel finishes the activity.
 */
package com.telbero.android.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;

import org.junit.Test;

public class ServerSettingsTest extends AppTestCase {

	@Test
	public void connectStoresTheSettingsAndStartsTheAppAgainstThatServer() throws Exception {
		app = RunningApp.launch(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}]",
				"pages/home.html", "<html><body>Home</body></html>"));
		// Any view found by id leads to the dialog's root, from which the other controls are
		// looked up.
		View root = app.dialog().getDialog().findViewById(IdRes.etApiServerUrl).getRootView();
		((CheckBox) root.findViewById(IdRes.cbSaveConfig)).setChecked(true);
		((CheckBox) root.findViewById(IdRes.cbIgnoreCache)).setChecked(true);
		root.findViewById(IdRes.rbHardware).performClick();
		// Points at the local test server's port, which serves the folder above.
		String url = "http://127.0.0.1:" + app.server.getPort() + "/api";
		app.typeAndPress(url, IdRes.btnConfirmInput);

		assertTrue(app.runUntil(() -> "home".equals(app.activity.currentNavigationStackTarget), 5000));
		assertNotNull(app.activity.findViewById(IdRes.mainWebView));
		assertEquals(url, SGActivityAbstract.getApiUrl());
		assertEquals(url, app.activity.getStoredString("sg_api_server_url"));
		// The expected stored values: 0 for showing the dialog, 1 for ignoring the cache, and 2
		// for the layer type chosen by the hardware button.
		assertEquals(0, app.activity.getStoredIntWithDefault("show_server_config_dialog", 1));
		assertEquals(1, app.activity.getStoredIntWithDefault("ignore_cache", 0));
		assertEquals(2, app.activity.getStoredIntWithDefault("layer_type", 0));
	}

	@Test
	public void anEmptyUrlIsNotStoredAndCancelLeaves() throws Exception {
		app = RunningApp.launch(dir.getRoot());
		// Whitespace only: the activity keeps running and the stored URL stays empty.
		app.typeAndPress("  ", IdRes.btnConfirmInput);
		app.runFor(300);
		assertEquals("", app.activity.getStoredString("sg_api_server_url"));
		assertFalse(app.activity.isFinishing());

		// Stops the first app before launching a second on the same folder.
		app.stop();
		app = RunningApp.launch(dir.getRoot());
		app.typeAndPress("", IdRes.btnCancelInput);
		app.runFor(100);
		assertNull(app.dialog());
		assertTrue(app.activity.isFinishing());
	}
}
