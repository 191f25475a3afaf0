package com.telbero.android.lib.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telbero.android.RunningApp;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApp.WebEngine.class)
public class PageCommandsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private RunningApp app;

	@Before
	public void start() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}},"
						+ "{\"c\":\"setMenuBar\",\"p\":{\"src\":\"sgapi:menu\"}}]",
				"pages/home.html", "<html><body>Home</body></html>",
				"pages/menu.html", "<html><body>Menu</body></html>"));
		app.runUntil(() -> home() != null && menu() != null, 3000);
	}

	@After
	public void stop() {
		app.stop();
	}

	private SGWebView home() {
		return app.activity.getCurrentPage() == null ? null : app.activity.getCurrentPage().getWebView();
	}

	private SGWebView menu() {
		return app.activity.menuBarContainer == null ? null : app.activity.menuBarContainer.getWebView();
	}

	private boolean sent(SGWebView page, String script) {
		return String.join("\n", RunningApp.WebEngine.scripts(page)).contains(script);
	}

	@Test
	public void broadcastEventReachesOnlySubscribedPages() {
		app.pageSends(home(), "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"cartChanged\"]}}]}");
		app.pageSends(menu(), "{\"cmds\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"cartChanged\",\"parameters\":[3]}}]}");
		System.out.println("HOME " + RunningApp.WebEngine.scripts(home()));
		System.out.println("MENU " + RunningApp.WebEngine.scripts(menu()));
		assertTrue(sent(home(), "SGEvent.__call(\"cartChanged\", [3])"));
		assertFalse(sent(menu(), "cartChanged"));
	}
}
