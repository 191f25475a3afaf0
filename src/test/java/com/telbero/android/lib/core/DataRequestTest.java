/*
 * Sends sendDataRequest commands from the home page. Checks both the dataResponse scripts pushed
 * back into the page and the server's print of what it received. One test covers caching by
 * maxAge. The other checks that SocketClient's list of sent requests stops holding old entries.
 */
package com.telbero.android.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.core.socket.SocketClient;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class DataRequestTest extends AppTestCase {

	private String answers(WebView page) {
		return String.join("\n", RunningApp.WebEngine.scripts(page));
	}

	@Test
	public void aDataResponseReachesThePageAndIsCachedForItsMaxAge() throws Exception {
		WebView page = connectHome("data/news.json", "{\"status\":200,\"body\":\"{\\\"items\\\":3}\",\"bodyContentType\":\"application/json\",\"maxAge\":60}");

		String request = "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"sendDataRequest\",\"p\":{\"src\":\"sgapi:news\",\"serial\":\"%s\"}}]}";
		app.pageSends(page, String.format(request, "5"));
		// The first answer needs the network. The JSON body arrives escaped, and the slash in the
		// content type is escaped as \/.
		assertTrue(app.runUntil(() -> answers(page).contains("\"dataResponse\",[\"5\",200,\"{\\\"items\\\":3}\",\"application\\/json\"]"), 60000));
		app.pageSends(page, String.format(request, "6"));
		// There is no wait here: serial 6 must already be answered from the cache, because maxAge
		// 60 keeps the first answer.
		assertTrue(answers(page), answers(page).contains("\"dataResponse\",[\"6\",200,\"{\\\"items\\\":3}\",\"application\\/json\"]"));
		// Splitting gives one more piece than there are matches, so the server printed exactly one
		// dataRequest, with a serial of the form n:5.
		assertEquals(1, app.printed().split("dataRequest \\{\"serial\":\"\\d+:5\",\"pageId\":\"news\"").length - 1);
		assertEquals(1, app.printed().split(" dataRequest ").length - 1);
	}

	@Test
	public void requestsSentLongAgoAreNotKept() throws Exception {
		WebView page = connectHome();
		// sentRequests is private, so it is read by reflection from the shared SocketClient.
		Field sent = SocketClient.class.getDeclaredField("sentRequests");
		sent.setAccessible(true);
		// The first entry is held only weakly, so the test can see whether anything else still
		// keeps it alive.
		WeakReference<Object> first = new WeakReference<>(((List<?>) sent.get(SocketClient.getInstance(null))).get(0));

		String request = "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"sendDataRequest\",\"p\":{\"src\":\"sgapi:news\",\"serial\":\"%s\"}}]}";
		// Seventy requests are sent, each waited for until its 404 answer arrives.
		for (int i = 1; i <= 70; i++) {
			String answer = "\"dataResponse\",[\"" + i + "\",404";
			app.pageSends(page, String.format(request, i));
			assertTrue(app.runUntil(() -> answers(page).contains(answer), 60000));
		}
		// Up to ten collections are run 100 ms apart, stopping as soon as the entry is gone.
		for (int i = 0; i < 10 && first.get() != null; i++) {
			System.gc();
			Thread.sleep(100);
		}
		assertNull(first.get());
	}
}
