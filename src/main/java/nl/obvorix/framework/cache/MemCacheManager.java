/*
 * Memory cache bounded both by entry count and by the total of the sizes callers declare, keyed by
 * the hash of each key. A queue keeps keys oldest first, and get moves a hit to the tail, so add
 * evicts the least recently used entries and recycles any evicted Bitmap.
 */
package nl.obvorix.framework.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import nl.obvorix.framework.util.Hash;
import nl.obvorix.framework.util.KeyValuePair;

public final class MemCacheManager{

	private static final double CLEANUP_THRESHOLD = 1.34;
	
	private Map<String, KeyValuePair<Object, Integer>> objectCache;
	private Queue<String> objectTimeMap;
	private int capacity;
	private int maxBytesInCache;
	private int totalBytesIncache;

	public MemCacheManager(int capacity, int maxBytesInCache){
		this.capacity = capacity;
		this.maxBytesInCache = maxBytesInCache;
		this.totalBytesIncache = 0;
		// About capacity/0.75 initial buckets, so the default load factor is not passed at full
		// capacity.
		objectCache = new HashMap<String, KeyValuePair<Object, Integer>>((int)Math.ceil(capacity * CLEANUP_THRESHOLD));
		objectTimeMap = new LinkedList<String>();
	}

	public synchronized final boolean add(String key, Object obj, int size){
		String s = Hash.hash(key);
		// An existing key keeps its stored object, and add returns false.
		if(!objectCache.containsKey(s)){
			// Evicts from the head until both limits fit, stopping once the cache is empty. The
			// oversize check runs only when eviction is needed, so an oversized object still
			// enters an empty cache. With a 1000-byte maximum and 800 bytes held, adding 300
			// evicts until at most 700 bytes remain.
			while((totalBytesIncache + size > maxBytesInCache || objectCache.size() >= capacity) && (totalBytesIncache != 0 && objectCache.size() > 0)){ // clear until out of critical state.
				if(size > maxBytesInCache) throw new IllegalArgumentException("Object that you are trying to cache is bigger than the cache itself!  -  cache size=" + maxBytesInCache + "  -  size of object = " + size);
				KeyValuePair<Object, Integer> removedKVP = objectCache.remove(objectTimeMap.remove());
				if(removedKVP != null){
					totalBytesIncache -= removedKVP.value;
					if(removedKVP.key instanceof Bitmap){
						Bitmap bm = (Bitmap)removedKVP.key;
						bm.recycle();
					}
				}
			}
			totalBytesIncache += size;
			objectCache.put(s, new KeyValuePair<Object, Integer>(obj, size));
			objectTimeMap.add(s);
			return true;
		} else{
			return false;
		}
	}

	public synchronized final Object get(String key){
		String s = Hash.hash(key);
		KeyValuePair<Object, Integer> entry = objectCache.get(s);
		Object value = null;
		if(entry == null){

		} else if((value = entry.key) == null){ // a null value is dropped from the cache
			KeyValuePair<Object, Integer> removedKVP = objectCache.remove(s);
			totalBytesIncache -= removedKVP.value;
			objectTimeMap.remove(s);
		} else{
			objectTimeMap.remove(s);
			objectTimeMap.add(s);
		}
		return value;
	}

	/**
	 * Unlike eviction, clearing does not recycle Bitmaps.
	 */
	public synchronized final void clear(){
		objectCache.clear();
		objectTimeMap.clear();
		totalBytesIncache = 0;
		System.gc();
	}
}
