/*
 * Runs the app against a server whose appStart stores an autologin key and a variable and then
 * opens a page. It checks that the server sees the stored variables right before the page request.
 * From the page it checks that web storage entries expire and are cleared by key, and that a
 * relaunched app sends the autologin key.
 */
package com.telbero.android.lib.core.sqlcache;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;

import org.junit.After;
import org.junit.Test;

public class StorageTest extends AppTestCase {

	/**
	 * A second app opened on the same folder and server. It is stopped before the base teardown
	 * stops the first.
	 */
	private RunningApp relaunched;

	@After
	@Override
	public void stop() {
		if (relaunched != null) {
			relaunched.stop();
		}
		super.stop();
	}

	@Test
	public void storedValuesAreAnsweredSentBackAndCleared() throws Exception {
		RunningApp.folder(dir.getRoot(), "pages/home.html", "<html></html>", "appStart.json", "["
				+ "{\"c\":\"setAutologinKey\",\"p\":{\"key\":\"k-7\"}},{\"c\":\"setVariable\",\"p\":{\"name\":\"shop\",\"value\":\"north\"}},"
				+ "{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}]");
		app = RunningApp.connect(dir.getRoot());
		assertTrue(app.runUntil(() -> app.printed().contains("getPage"), 60000));
		// The vars line containing shop=north must come directly before the line with getPage.
		assertTrue(app.printed().matches("(?s).*vars \\{[^\\n]*\"shop\":\"north\"[^\\n]*\\n[^\\n]*getPage.*"));
		WebView page = app.activity.findViewById(IdRes.mainWebView);
		assertTrue(app.runUntil(() -> !RunningApp.WebEngine.scripts(page).isEmpty(), 60000));

		// cart is given a timeout of 1, user none. The first read of cart answers serial 1 with
		// "0" and its value.
		app.pageSends(page, "{\"ver\":\"1.1\",\"cmds\":["
				+ "{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"cart\",\"value\":{\"n\":2},\"timeout\":1}},"
				+ "{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"user\",\"value\":\"ann\"}},"
				+ "{\"c\":\"getWebStorageEntry\",\"p\":{\"name\":\"cart\",\"serial\":\"1\"}}]}");
		// After 1.1 s cart's timeout of 1 has passed, so serial 2 gets nulls.
		Thread.sleep(1100);
		app.pageSends(page, "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"getWebStorageEntry\",\"p\":{\"name\":\"cart\",\"serial\":\"2\"}},"
				+ "{\"c\":\"getWebStorageEntry\",\"p\":{\"name\":\"user\",\"serial\":\"3\"}},{\"c\":\"clearCache\",\"p\":{\"keys\":[\"user\"]}},"
				+ "{\"c\":\"getWebStorageEntry\",\"p\":{\"name\":\"user\",\"serial\":\"4\"}}]}");
		String answers = String.join("\n", RunningApp.WebEngine.scripts(page));
		// user answers with a single digit in the second field and ann. After clearCache for user,
		// serial 4 gets nulls.
		assertTrue(answers, answers.matches("(?s).*\"webStorageResponse\",\\[\"1\",\"0\",\\{\"n\":2}].*\\[\"2\",null,null].*"
				+ "\\[\"3\",\"\\d\",\"ann\"].*\\[\"4\",null,null].*"));
		// An empty key in the list does not stop note from being cleared.
		app.pageSends(page, "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"note\",\"value\":\"hi\"}},"
				+ "{\"c\":\"clearCache\",\"p\":{\"keys\":[\"\",\"note\"]}},{\"c\":\"getWebStorageEntry\",\"p\":{\"name\":\"note\",\"serial\":\"5\"}}]}");
		assertTrue(String.join("\n", RunningApp.WebEngine.scripts(page)).contains("\"webStorageResponse\",[\"5\",null,null]"));

		relaunched = RunningApp.open(dir.getRoot(), app.server);
		// The relaunched app asks for the api address in the input dialog. Once that is confirmed,
		// its request must carry the stored autologin key.
		relaunched.typeAndPress("http://127.0.0.1:" + app.server.getPort() + "/api", IdRes.btnConfirmInput);
		assertTrue(relaunched.runUntil(() -> relaunched.printed().contains("\"autologinKey\":\"k-7\""), 60000));
	}
}
