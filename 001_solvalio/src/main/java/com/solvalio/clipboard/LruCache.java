/*
 * Fixed-capacity cache pairing a Hashtable with a doubly linked recency list: head is the most
 * recently used entry, tail the least, and next points toward the head. get and put move an entry
 * to the head, a put of a new key at capacity first evicts the tail, and each eviction, clear
 * included, is reported to listeners.
 */
package com.solvalio.clipboard;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * <p>Simple LRU cache; registered listeners are notified of every evicted entry.
 */
public class LruCache<K, V> {
	
	private int capacity;
	private Hashtable<K, CacheEntry<K, V>> map;
	private CacheEntry<K, V> head, tail;
	private List<EvictionListener<K, V>> listeners = new ArrayList<LruCache.EvictionListener<K, V>>();

	public LruCache(int capacity) {
		this.capacity = capacity;
		this.map = new Hashtable<K, LruCache.CacheEntry<K, V>>(capacity);
	}
	
	
	public V get(K key) {
		CacheEntry<K, V> entry = map.get(key);
		if (entry != null) {
			moveToHead(entry);
			return entry.value;
		}
		
		return null;
	}
	
	
	public void put(K key, V value) {
		CacheEntry<K, V> entry = map.get(key);
		if (entry == null) {
			// Example, capacity 2: put A, put B, get A, then put C evicts B, because get A moved A
			// to the head.
			if (map.size() >= capacity)
				evictTail();
			entry = new CacheEntry<K, V>();
		}
		
		entry.value = value;
		entry.key = key;
		moveToHead(entry);		
		map.put(key, entry);
	}
	
	
	public void clear() {
		while (tail != null) {
			evictTail();
		}
	}
	
	
	private void evictTail() {
		if (tail != null) {
			// Listeners run before removal, so the entry is still in the map when they see it.
			notifyEvicted(tail);
			map.remove(tail.key);
			if (tail.next != null)
				tail.next.prev = null;
			else
				head = null;

			tail = tail.next;
		}
	}
	
	
	

	private void moveToHead(CacheEntry<K, V> entry) {
		if (entry == head)
			return;
		
		// Unlinks the entry from its neighbours; for a new entry both links are null and nothing
		// changes.
		if (entry.next != null)
			entry.next.prev = entry.prev;
		
		if (entry.prev != null)
			entry.prev.next = entry.next;
		
		if (tail == entry)
			tail = entry.next;
		
		if (head != null) {
			entry.prev = head;
			head.next = entry;
		}
		
		head = entry;
		entry.next = null;
		if (tail == null)
			tail = head;
	}
	

	

	public Set<K> keys() {
		return map.keySet();
	}


	public void addListener(EvictionListener<K, V> listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
	
	
	private void notifyEvicted(CacheEntry<K, V> entry) {
		for (EvictionListener<K, V> el : listeners) {
			el.onEvict(entry);
		}
	}
	
	

	public static interface EvictionListener<K, V> {
		public void onEvict(CacheEntry<K, V> entry);
	}
	
	
	public static class CacheEntry<K, V> {
		K key;
		V value;
		CacheEntry<K, V> next, prev;
	}
}
