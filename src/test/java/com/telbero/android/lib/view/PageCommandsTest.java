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
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}},"
						+ "{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:news\",\"targetTab\":\"news\"}}]",
				"pages/home.html", "<html><body>Home</body></html>",
				"pages/news.html", "<html><body>News</body></html>"));
		app.runUntil(() -> app.activity.navigationStacks.get("news") != null && page("news") != null, 3000);
	}

	@After
	public void stop() {
		app.stop();
	}

	private SGWebView page(String tab) {
		return app.activity.navigationStacks.get(tab).peek().getWebView();
	}

	private boolean sent(SGWebView page, String script) {
		return String.join("\n", RunningApp.WebEngine.scripts(page)).contains(script);
	}

	@Test
	public void broadcastEventReachesOnlySubscribedPages() {
		app.pageSends(page("home"), "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"cartChanged\"]}}]}");
		app.pageSends(page("news"), "{\"cmds\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"cartChanged\",\"parameters\":[3]}}]}");
		System.out.println("HOME " + RunningApp.WebEngine.scripts(page("home")));
		System.out.println("NEWS " + RunningApp.WebEngine.scripts(page("news")));
		assertTrue(sent(page("home"), "SGEvent.__call(\"cartChanged\", [3])"));
		assertFalse(sent(page("news"), "cartChanged"));
	}
}
