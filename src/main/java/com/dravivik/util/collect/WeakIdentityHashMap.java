package com.dravivik.util.collect;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A map whose keys are compared by identity and held weakly. A key that nothing else holds can
 * be collected, and its entry then leaves the map.
 * 
 */
public class WeakIdentityHashMap {

	/**
	 * Weak reference to a key. Two of them are equal when they refer to the same live key.
	 * 
	 */
	private static class KeyReference extends WeakReference {
		private int hash;

		public KeyReference(Object key, ReferenceQueue queue) {
			super(key, queue);
			hash = System.identityHashCode(key);
		}

		public int hashCode() {
			return hash;
		}

		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}

			if (!(obj instanceof KeyReference)) {
				return false;
			}

			Object key = get();

			return (key != null) && (key == ((KeyReference)obj).get());
		}
	}

	private Map            entries = new HashMap();
	private ReferenceQueue collected = new ReferenceQueue();
	private boolean        purgeOnEveryAccess;

	/**
	 * Constructor.
	 * 
	 * @param purgeOnEveryAccess
	 *            true to drop the entries whose key was collected on every call; false to drop
	 *            them only on put and remove, so that reading never changes the map.
	 */
	public WeakIdentityHashMap(boolean purgeOnEveryAccess) {
		this.purgeOnEveryAccess = purgeOnEveryAccess;
	}

	/**
	 * Indicates if the very object given is a key of this map.
	 * 
	 * @param key
	 * @return
	 */
	public boolean containsKey(Object key) {
		purgeOnRead();
		return entries.containsKey(new KeyReference(key, null));
	}

	/**
	 * Gets the value for the very object given, or null.
	 * 
	 * @param key
	 * @return
	 */
	public Object get(Object key) {
		purgeOnRead();
		return entries.get(new KeyReference(key, null));
	}

	/**
	 * Maps the key, held weakly, to the value.
	 * 
	 * @param key
	 * @param value
	 * @return the previous value for the key, or null.
	 */
	public Object put(Object key, Object value) {
		purge();
		return entries.put(new KeyReference(key, collected), value);
	}

	/**
	 * Removes the entry for the key.
	 * 
	 * @param key
	 * @return the value it had, or null.
	 */
	public Object remove(Object key) {
		purge();
		return entries.remove(new KeyReference(key, null));
	}

	/**
	 * Returns the keys that are still alive, in a set of their own compared by identity.
	 * Changing the map afterwards does not change the set.
	 * 
	 * @return
	 */
	public Set keySet() {
		purgeOnRead();
		Set keys = Collections.newSetFromMap(new IdentityHashMap());

		for (Iterator i = entries.keySet().iterator(); i.hasNext();) {
			Object key = ((Reference)i.next()).get();

			if (key != null) {
				keys.add(key);
			}
		}

		return keys;
	}

	private void purgeOnRead() {
		if (purgeOnEveryAccess) {
			purge();
		}
	}

	/**
	 * Drops the entries whose key was collected.
	 */
	private void purge() {
		Reference ref;

		while ((ref = collected.poll()) != null) {
			entries.remove(ref);
		}
	}
}
