/*
 * Tests how command handlers are picked by protocol version and how they run a parsed command
 * list. A recording activity subclass notes each handled command in a shared static list, so the
 * set and order of calls can be checked. The picked handler is state kept between calls to
 * getInstanceByVersion, which the After method sets back to 1.1.
 */
package com.telbero.android.lib.controller.cmdhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.Logger;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.model.commands.client.v_1_0.SGcloseScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetVariable_1_0;
import com.telbero.android.lib.model.commands.client.v_1_1.SGshowTab_1_1;
import com.telbero.android.lib.view.SGScannerActivity;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.view.SGActivitySmartphone;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SGCommandHandlerGeneralTest {

	/**
	 * Static so that the activity subclass, which Robolectric instantiates, can write into it. It
	 * is cleared before each test.
	 */
	private static final List<String> ran = new ArrayList<>();

	public static class RecordingActivity extends SGActivitySmartphone {
		@Override
		public void handleSetVariable_1_0(SGWebView webView, SGsetVariable_1_0 command) {
			ran.add("setVariable");
		}

		@Override
		public void handleShowTab_1_1(SGWebView webView, SGshowTab_1_1 command) {
			ran.add("showTab");
		}
	}

	private final RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).get();

	private SGCommands commands;

	@Before
	public void start() throws Exception {
		ran.clear();
		// no server: errors are only logged
		Logger.getInstance(activity).setEndpoint(null);
		// The list holds a 1.1 command (showTab), a 1.0 command (setVariable) and closeScanner.
		// RecordingActivity does not record closeScanner.
		commands = new SGCommands("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"showTab\",\"p\":{\"targetTab\":\"a\"}},"
				+ "{\"c\":\"setVariable\",\"p\":{\"name\":\"n\",\"value\":\"v\"}},{\"c\":\"closeScanner\"}]}");
	}

	@After
	public void restore() {
		// Leaves the 1.1 handler picked for the next test, because the choice outlives a single
		// test.
		SGCommandHandlerGeneral.getInstanceByVersion(activity, "1.1");
	}

	@Test
	public void handlerOfAVersionRunsItsOwnAndOlderCommands() {
		// Only the first two numbers of "1.1.3" count, so it picks the 1.1 handler.
		ISGCommandHandler current = SGCommandHandlerGeneral.getInstanceByVersion(activity, "1.1.3");
		assertSame(SGCommandHandler_1_1.class, current.getClass());
		ISGCommandHandler old = SGCommandHandlerGeneral.getInstanceByVersion(activity, "1.0");
		assertSame(SGCommandHandler_1_0.class, old.getClass());
		// an unknown version keeps the last handler
		assertSame(old, SGCommandHandlerGeneral.getInstanceByVersion(activity, "7.0"));
		// the 1.0 handler skips the 1.1 command and goes on
		old.performSGCommands(null, commands);
		// Only setVariable ran. The 1.0 handler skipped showTab without stopping the list, and
		// closeScanner is not recorded.
		assertEquals(List.of("setVariable"), ran);
		// Asking for 1.1 again returns the very instance from before, so handlers are reused per
		// version.
		assertSame(current, SGCommandHandlerGeneral.getInstanceByVersion(activity, "1.1"));
		current.performSGCommands(null, commands);
		// The 1.1 handler runs showTab and then setVariable in list order, appended after the
		// earlier entry.
		assertEquals(List.of("setVariable", "showTab", "setVariable"), ran);
	}

	@Test
	public void scannerDefersAllButResponseCommandsUntilTheActivityIsBack() {
		SGScannerActivity scanner = new SGScannerActivity() {
			@Override
			public void handleCloseScanner_1_0(SGWebView webView, SGcloseScanner_1_0 command) {
				ran.add("closeScanner");
			}
		};
		// Inside the scanner only closeScanner runs at once. The other two commands wait until a
		// handler for the normal activity performs the deferred commands.
		SGCommandHandlerGeneral.getInstanceByVersion(scanner, "1.1").performSGCommands(null, commands);
		assertEquals(List.of("closeScanner"), ran);
		ISGCommandHandler handler = SGCommandHandlerGeneral.getInstance(activity);
		handler.performDeferredCommands();
		// Called twice, the deferred commands still run only once, so the first call empties the
		// queue.
		handler.performDeferredCommands();
		assertEquals(List.of("closeScanner", "showTab", "setVariable"), ran);
	}
}
