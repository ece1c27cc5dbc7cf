/*
 * Checks two things about WeakIdentityHashMap. Keys are matched by identity rather than by equals.
 * An entry leaves the map once nothing else holds its key and the key is collected.
 */
package com.dravivik.util.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Set;

import org.junit.Test;

public class WeakIdentityHashMapTest {

	@Test
	public void keysAreComparedByIdentity() {
		WeakIdentityHashMap map = new WeakIdentityHashMap(true);
		// The two strings are equal but distinct objects, so they make two separate entries.
		String one = new String("key");
		String two = new String("key");

		map.put(one, "first");
		map.put(two, "second");
		assertEquals("first", map.put(one, "again"));
		assertEquals("second", map.get(two));
		// A third equal string is not a key, because only the very objects put count.
		assertFalse(map.containsKey(new String("key")));

		assertEquals("again", map.remove(one));
		assertFalse(map.containsKey(one));
		Set keys = map.keySet();
		assertEquals(1, keys.size());
		assertSame(two, keys.iterator().next());
		assertNull(map.get(one));
	}

	@Test
	public void anEntryLeavesTheMapOnceItsKeyIsCollected() throws Exception {
		WeakIdentityHashMap map = new WeakIdentityHashMap(true);
		Object kept = new Object();
		map.put(kept, "kept");
		map.put(new Object(), "dropped");

		// Collection is not guaranteed, so the loop waits up to 50 rounds of 20 ms for the dropped
		// key to go.
		for (int c = 0; c < 50 && map.keySet().size() > 1; c++) {
			System.gc();
			Thread.sleep(20);
		}
		Set keys = map.keySet();
		assertEquals(1, keys.size());
		assertSame(kept, keys.iterator().next());
	}
}
