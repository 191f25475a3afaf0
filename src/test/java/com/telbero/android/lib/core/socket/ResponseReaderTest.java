/*
 * Feeds raw HTTP replies to ResponseReader through a real loopback socket pair. It checks what the
 * reader stores on SocketClient and in the cookie store, and which commands run. The helper sets
 * the client's url, host and socket fields directly, then runs the reader on the test thread.
 */
package com.telbero.android.lib.core.socket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telbero.android.lib.core.cookie.SiCookieStore;
import com.telbero.android.view.SGActivitySmartphone;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseReaderTest {

	/** The client reads the given reply from a server on this machine, as over its connection. */
	private SocketClient read(SGActivitySmartphone activity, String reply) throws Exception {
		SocketClient client = SocketClient.getInstance(activity);
		// Port 0 lets the system pick a free port, and the backlog of 1 covers the single
		// connection.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			client.url = "http://127.0.0.1:" + server.getLocalPort() + "/api";
			client.host = "127.0.0.1";
			client.socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
			// The peer writes the whole reply and closes, so the reader hits end of stream after
			// the last line.
			try (Socket peer = server.accept()) {
				peer.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
			}
			new ResponseReader(client).run();
		}
		return client;
	}

	@Test
	public void headersSetTheClientCookiesAreSharedAndEachJsonLineRuns() throws Exception {
		SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
		// The header names differ in case, and a line that is not JSON comes before the command
		// line, which must still be handled.
		SocketClient client = read(activity, "HTTP/1.1 200 OK\r\nX-Telbero-Api-Cid: 42\r\nx-telbero-api-sserial: 7\r\n"
				+ "Set-Cookie: sid=abc; Path=/\r\n\r\nno json\n"
				+ "{\"ver\":\"1.1\",\"serial\":8,\"cmds\":[{\"c\":\"setVariable\",\"s\":1,\"p\":{\"name\":\"k\",\"value\":\"v\"}}]}\n");
		assertEquals("42", client.clientId);
		// serverSerial takes 8 from the body's serial, not 7 from the sserial header.
		assertEquals(8, client.serverSerial);
		assertEquals("[sid=abc]", new SiCookieStore(activity).get(new URI(client.url)).toString());
		// The command runs on the main looper, so the looper is idled before the stored variable
		// is read back under the map key "null".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("v", activity.getStoredMap("null").get("k"));
	}

	@Test
	public void aStatusLineWithoutReasonAndHeadersWithoutSpaceAreRead() throws Exception {
		// This reply has no reason phrase after 200 and no space after the header colon.
		SocketClient client = read(Robolectric.buildActivity(SGActivitySmartphone.class).setup().get(),
				"HTTP/1.1 200\r\nx-telbero-api-cid:43\r\n\r\n{\"ver\":\"1.1\",\"serial\":9,\"cmds\":[]}\n");
		assertEquals("43", client.clientId);
		assertEquals(9, client.serverSerial);
	}
}
