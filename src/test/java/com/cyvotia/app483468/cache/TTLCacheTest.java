/*
 * Tests TTLCache's time-based expiry, its reaper, filling from a factory, and least-recently-used
 * eviction by item count and by bytes, plus restarting a CacheableLoadDataTaskQueue. Nothing runs
 * under Robolectric, and every context passed is null. Item writes each hook call into the shared
 * hooks list, so a test can check which hooks ran. A forced removal shows up as "purge" and a
 * normal one as "drop".
 */
package com.cyvotia.app483468.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app483468.cache.async.CacheableLoadDataTaskQueue;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.feed.cache.CacheFeedRef;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TTLCacheTest {

	/**
	 * JUnit makes a new test instance per method, so each test starts with an empty list.
	 */
	private final List<String> hooks = new ArrayList<String>();

	/**
	 * A cache item whose size and death flag a test can change after it has been put.
	 */
	private class Item implements ICacheable<String>, ISuicidal {
		final String key;
		long size;
		boolean dead;

		Item(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

		public boolean onGet(Context context) {
			// Each hook returns the result of add, which is true, so every hook reports success.
			return hooks.add("get " + key);
		}

		public boolean onPut(Context context, String key) {
			return hooks.add("put " + key);
		}

		public boolean onRemove(Context context, boolean forced) {
			return hooks.add((forced ? "purge " : "drop ") + key);
		}

		public long getSizeInBytes(Context context) {
			return size;
		}

		public boolean isDead() {
			return dead;
		}
	}

	@Test
	public void itemsExpireAndTheReaperDropsExpiredAndDeadOnes() throws Exception {
		TTLCache<String, Item> cache = new TTLCache<String, Item>(null);
		cache.init(null);
		// Items put without a TTL expire after 50 ms. Below, -1 keeps an item for the whole test
		// and 1 makes it expire after 1 ms.
		cache.setDefaultTTL(50);
		Item a = new Item("a");
		Item dead = new Item("dead");
		cache.put("a", a);
		cache.put("b", new Item("b"), -1);
		cache.put("dead", dead, -1);
		cache.put("short", new Item("short"), 1);
		assertSame(a, cache.get("a"));
		// 80 ms is past a's 50 ms TTL, so get returns null.
		Thread.sleep(80);
		assertNull(cache.get("a"));

		dead.dead = true;
		cache.setReapCycle(20);
		// The reaper runs on its own 20 ms cycle, so the loop polls every 20 ms, up to 100 times,
		// until only one key is left.
		for (int i = 0; i < 100 && cache.getKeys().size() > 1; i++) {
			Thread.sleep(20);
		}
		assertEquals(Arrays.asList("b"), cache.getKeys());
		// Expired items and dead items both leave through the non-forced hook.
		assertTrue(hooks.containsAll(Arrays.asList("put a", "get a", "drop a", "drop dead", "drop short")));

		// An absent key is made by the object factory and put.
		cache.setObjectFactory(new ICacheableFactory<String, Item>() {
			public Item create(String key) {
				return new Item(key);
			}
		});
		// A get on an absent key creates the item through the factory and stores it, so it appears
		// after b in the key order.
		assertEquals("new", cache.get("new").getKey());
		assertEquals(Arrays.asList("b", "new"), cache.getKeys());
		cache.destroy(null);
		assertTrue(cache.getKeys().isEmpty());
	}

	@Test
	public void leastRecentlyUsedItemsAreEvictedPastTheCountAndBytes() {
		TTLCache<String, Item> cache = new TTLCache<String, Item>(null, 4, 2);
		cache.init(null);
		Item a = new Item("a");
		Item c = new Item("c");
		cache.put("a", a);
		cache.put("b", new Item("b"));
		cache.get("a");
		// Reading a makes b the least recently used. Putting c therefore evicts b with a forced
		// removal, because this cache holds two items.
		cache.put("c", c);
		assertEquals(Arrays.asList("a", "c"), cache.getKeys());
		assertTrue(hooks.contains("purge b"));

		a.size = 60;
		c.size = 60;
		// Two 60-byte items make 120 bytes, which is over the new cap of 100. Evicting a, the
		// older one, leaves 60.
		cache.setMaxCapacityBytes(100);
		assertEquals(Arrays.asList("c"), cache.getKeys());
		assertTrue(hooks.contains("purge a"));
	}

	@Test
	public void aRestartedLoadQueueKeepsOneLiveRunner() throws Exception {
		CacheableLoadDataTaskQueue<CacheFeedRef, ICallback<CacheFeedRef>, String> queue = new CacheableLoadDataTaskQueue<CacheFeedRef, ICallback<CacheFeedRef>, String>();
		Field runner = CacheableLoadDataTaskQueue.class.getDeclaredField("runner");
		runner.setAccessible(true);
		queue.start();
		Thread first = (Thread) runner.get(queue);
		// A second start replaces the runner: the first thread ends, the new one keeps running,
		// and the queue is not dead.
		queue.start();
		first.join(2000);
		assertFalse(first.isAlive());
		assertTrue(((Thread) runner.get(queue)).isAlive());
		assertFalse(queue.isDead());
		queue.stop();
	}
}
