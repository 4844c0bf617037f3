package nl.obvorix.framework.cache;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import nl.obvorix.framework.util.Hash;

/**
 * Same LRU scheme as MemCacheManager but count-limited only, keyed by the hashed Integer.
 */
public class ObjectCache<OBJECT_TYPE>{

	private static final double CLEANUP_THRESHOLD = 1.34;
	
	private Map<Integer, OBJECT_TYPE> objectCache;
	private Queue<Integer> objectTimeMap;
	private int capacity;

	public ObjectCache(int capacity){
		this.capacity = capacity;
		objectCache = new HashMap<Integer, OBJECT_TYPE>((int)Math.ceil(capacity * CLEANUP_THRESHOLD));
		objectTimeMap = new LinkedList<Integer>();
	}
	
	/**
	 * Add Object to cache
	 * @param key the key with which you can retrieve the added Object again later
	 * @param obj the Object that you want to cache
	 * @return true if added, false if already existing in cache and thus not added.
	 */
	public synchronized boolean add(Integer key, OBJECT_TYPE obj){
		// Keys pass through Hash.hash, so two keys with the same hash share one entry.
		Integer hashedKey = Hash.hash(key.intValue());
		boolean added;
		if(objectCache.containsKey(hashedKey)){
			added = false;
		} else{
			cleanup(); // select the right amount of objects in memory cache before storing the new ones.
			objectCache.put(hashedKey, obj);
			objectTimeMap.add(hashedKey);
			added = true;
		}
		return added;
	}

	private final void cleanup(){
		// Frees one slot before insert, keeping the size at most capacity (at least 1 entry once
		// added).
		while(objectCache.size() >= capacity && objectCache.size() > 0){
			objectCache.remove(objectTimeMap.remove());
		}
	}

	/**
	 * Get object from cache
	 * @param key the key to which the object was bound to when trying to cache it.
	 * @return the object that was cached with that key, or null when it is not found.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends  OBJECT_TYPE> T get(Integer key){
		// A null key looks up the null map key, which add never stores, so the result is null.
		Integer hashedKey = key == null ? null : Integer.valueOf(Hash.hash(key.intValue()));
		Object value = objectCache.get(hashedKey);
		if(value != null){
			objectTimeMap.remove(hashedKey);
			objectTimeMap.add(hashedKey);
		} else{
			value = null;
		}
		return (T)value;
	}

	public synchronized void clear(){
		objectCache.clear();
		objectTimeMap.clear();
		System.gc();
	}
}
