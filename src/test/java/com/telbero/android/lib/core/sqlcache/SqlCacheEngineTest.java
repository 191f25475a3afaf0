package com.telbero.android.lib.core.sqlcache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.telbero.android.lib.core.model.ByteChunk;
import com.telbero.android.lib.core.model.JsonPayload;
import com.telbero.android.lib.core.model.StoredItem;
import com.telbero.android.lib.core.resource.ResourceCache;
import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqlCacheEngineTest {

	@Test
	public void entriesExpireAfterTheirLifetime() throws Exception {
		ResourceCache cache = SqlCacheEngine.getInstance(Robolectric.buildActivity(SGActivitySmartphone.class).setup().get());
		byte[] data = { 1 };
		cache.putResource("lifetime", new ByteChunk(data, 60000));
		cache.putResource("until", new ByteChunk(data, System.currentTimeMillis() + 60000));
		cache.putResource("short", new ByteChunk(data, 1));
		cache.putListener("sg_data:none", new StoredItem("1", 200, "body", "text/plain", "", 0));
		cache.putListener("sg_data:minute", new StoredItem("1", 200, "body", "text/plain", "", 60));
		cache.putEntry("forever", new JsonPayload("[1]", 0));
		Thread.sleep(5);
		cache.clearAll();
		assertNotNull(cache.getResource("lifetime"));
		assertNotNull(cache.getResource("until"));
		assertNull(cache.getResource("short"));
		assertNull(cache.getListener("sg_data:none"));
		assertNotNull(cache.getListener("sg_data:minute"));
		assertNotNull(cache.getEntry("forever", "1"));
	}
}
