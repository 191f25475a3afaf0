/*
 * Exercises SqlCacheEngine through its ResourceCache interface: expiry of each kind of entry,
 * variables kept per context, cursor closing on reads, and clearing while another thread uses the
 * cache. Each test builds a new activity and gets the engine from getInstance with it.
 */
package com.telbero.android.lib.core.sqlcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.telbero.android.lib.core.model.ByteChunk;
import com.telbero.android.lib.core.model.JsonPayload;
import com.telbero.android.lib.core.model.NamePair;
import com.telbero.android.lib.core.model.StoredItem;
import com.telbero.android.lib.core.model.TokenRecord;
import com.telbero.android.lib.core.resource.ResourceCache;
import com.telbero.android.view.SGActivitySmartphone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class SqlCacheEngineTest {

	private ResourceCache cache() {
		return SqlCacheEngine.getInstance(Robolectric.buildActivity(SGActivitySmartphone.class).setup().get());
	}

	@Test
	public void entriesExpireAfterTheirLifetime() throws Exception {
		ResourceCache cache = cache();
		byte[] data = { 1 };
		// The second ByteChunk value here is either a lifetime (60000) or an absolute time (now
		// plus 60000); both entries must survive. A value of 1 has passed after the 5 ms sleep in
		// either reading.
		cache.putResource("lifetime", new ByteChunk(data, 60000));
		cache.putResource("until", new ByteChunk(data, System.currentTimeMillis() + 60000));
		cache.putResource("short", new ByteChunk(data, 1));
		// A data response with 0 as its last value is dropped on clearing, while 60 keeps it. A
		// JsonPayload with 0 is kept.
		cache.putDataResponse("sg_data:none", new StoredItem("1", 200, "body", "text/plain", "", 0));
		cache.putDataResponse("sg_data:minute", new StoredItem("1", 200, "body", "text/plain", "", 60));
		cache.putEntry("forever", new JsonPayload("[1]", 0));
		Thread.sleep(5);
		cache.clearExpiredEntries();
		assertNotNull(cache.getResource("lifetime"));
		assertNotNull(cache.getResource("until"));
		assertNull(cache.getResource("short"));
		assertNull(cache.getDataResponse("sg_data:none"));
		assertNotNull(cache.getDataResponse("sg_data:minute"));
		assertNotNull(cache.getEntry("forever", "1"));
	}

	@Test
	public void aVariableKeepsOneValuePerContext() {
		ResourceCache cache = cache();
		// Values are kept per name and context. "east" replaces "north" in context "one", "south"
		// in "two" stays, and a null context works as well.
		cache.putVariable("shop", new NamePair("north", "one"));
		cache.putVariable("shop", new NamePair("south", "two"));
		cache.putVariable("shop", new NamePair("east", "one"));
		cache.putVariable("plain", new NamePair("x", null));
		assertEquals("east", cache.getVariable("shop", "one").value);
		assertEquals("south", cache.getVariable("shop", "two").value);
		assertEquals("x", cache.getVariable("plain", null).value);
	}

	@Test
	public void readsCloseTheirCursors() {
		ResourceCache cache = cache();
		cache.putResource("r", new ByteChunk(new byte[] { 1 }, 60000));
		cache.putEntry("e", new JsonPayload("[1]", 0));
		cache.putPageEntry("sg_page:p", new TokenRecord("<html></html>", "http://h/", "", 60));
		cache.putDataResponse("sg_data:d", new StoredItem("1", 200, "body", "text/plain", "", 60));
		cache.putVariable("v", new NamePair("x", "c"));
		// Clears close-guard reports left by the writes, so that only the reads below count.
		ShadowCloseGuard.reset();
		// Each read runs once with a present key and once with a missing one, so that both paths
		// must close their cursor.
		for (String key : new String[] { "", "none" }) {
			cache.getResource("r" + key);
			cache.openStream("r" + key);
			cache.getEntry("e" + key, "1");
			cache.getPageEntry("sg_page:p" + key);
			cache.getDataResponse("sg_data:d" + key);
			cache.getVariable("v" + key, "c");
		}
		cache.getVariables(null);
		List<String> open = new ArrayList<>();
		// Collects the SqlCacheEngine methods found in the stack of each resource the close guard
		// reports as never closed.
		for (Throwable leak : ShadowCloseGuard.getErrors()) {
			for (StackTraceElement at : leak.getStackTrace()) {
				if (at.getClassName().equals(SqlCacheEngine.class.getName())) {
					open.add(at.getMethodName());
				}
			}
		}
		assertEquals(Collections.emptyList(), open);
	}

	@Test
	public void clearingLeavesTheCacheUsableForOtherThreads() throws Exception {
		ResourceCache cache = cache();
		List<Throwable> failures = Collections.synchronizedList(new ArrayList<>());
		// A second thread writes and reads 300 entries while this thread keeps clearing expired
		// entries until that thread ends. Any exception it throws is collected.
		Thread reader = new Thread(() -> {
			try {
				for (int i = 0; i < 300; i++) {
					cache.putResource("r" + i, new ByteChunk(new byte[] { 1 }, 60000));
					cache.getResource("r" + i);
				}
			} catch (Throwable t) {
				failures.add(t);
			}
		});
		reader.start();
		while (reader.isAlive()) {
			cache.clearExpiredEntries();
		}
		assertEquals(Collections.emptyList(), failures);
	}
}
