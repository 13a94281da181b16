/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.util.collections;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** A map from a key to a set of values. */
public class BucketMap<K, V> {
	private final Map<K, Set<V>> buckets = new HashMap<K, Set<V>>();

	public void add(K key, V value) {
		buckets.computeIfAbsent(key, k -> new HashSet<V>()).add(value);
	}

	public void remove(K key, V value) {
		Set<V> bucket = buckets.get(key);
		if (bucket != null && bucket.remove(value) && bucket.isEmpty()) {
			buckets.remove(key);
		}
	}

	/** The values of the key; an empty set when it has none. */
	public Set<V> get(K key) {
		Set<V> bucket = buckets.get(key);
		return bucket != null ? bucket : new HashSet<V>();
	}

	public void clear() {
		buckets.clear();
	}
}
