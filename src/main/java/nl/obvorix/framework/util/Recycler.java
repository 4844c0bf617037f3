/*
 * Base for pools of recyclable objects, with subclasses supplying constructNewRecyclable. A free
 * stack and a map of recorded times per object make up the pool state, and cleanup drops every
 * entry whose time is more than timeOut milliseconds old from both.
 */
package nl.obvorix.framework.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Base class for reusing objects. {@link #get()} currently always constructs a
 * new object and {@link #recycle(IRecyclable)} does nothing.
 * 
 * @param <T>
 */
public abstract class Recycler<T extends IRecyclable> {

	/**
	 * Age limit in milliseconds applied by cleanup.
	 */
	private static final int timeOut = 5000;
	private Queue<T> free;
	private Map<T, Long> timeMap;
	private List<T> toBeRemoved;

	public Recycler() {
		this.free = new LinkedBlockingStack<T>();
		this.timeMap = new HashMap<T, Long>();
		this.toBeRemoved = new ArrayList<T>();
	}

	public synchronized T get() {
		return constructNewRecyclable();		
	}

	public synchronized void recycle(T o) {
	}

	public synchronized void cleanup() {
		for (T o : this.timeMap.keySet()) {
			Long time = this.timeMap.get(o);
			if (time + timeOut < System.currentTimeMillis()) {
				// Stale entries are only collected here and removed after the loop, because
				// removing from the HashMap while iterating its key set would throw
				// ConcurrentModificationException.
				this.toBeRemoved.add(o);
			}
		}

		for (T o : this.toBeRemoved) {
			this.free.remove(o);
			this.timeMap.remove(o);
		}

		// Emptied so the next cleanup starts without entries from this run.
		this.toBeRemoved.clear();
	}

	protected abstract T constructNewRecyclable();
}
