package nl.obvorix.framework.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * LinkedList guarded by a lock that can be used as a blocking queue, with an
 * optional size limit.
 * 
 * 
 */
public class LinkedBlockingQueue<E> extends LinkedList<E> {
	private static final long serialVersionUID = -1933425293807905481L;
	/** Used for locking */
	protected final ReentrantLock lock;
	/** Signalling mechanism */
	protected final Condition notEmpty;

	/**
	 * -1 means no limit.
	 */
	protected int limit = -1;
	private OnQueueLimitationReachedListener<E> limitationReachedListener;

	public LinkedBlockingQueue() {
		this.lock = new ReentrantLock();
		this.notEmpty = this.lock.newCondition();
	}

	public LinkedBlockingQueue(Collection<? extends E> c) {
		// The lock must exist before adding, since the overridden add methods use it
		this.lock = new ReentrantLock();
		this.notEmpty = this.lock.newCondition();
		// The limit is set only after this, so a collection larger than the limit stays as is until
		// the next add.
		super.addAll(c);
	}

	public LinkedBlockingQueue(int limit) {
		this();
		this.limit = limit;
	}

	public LinkedBlockingQueue(Collection<? extends E> c, int limit) {
		this(c);
		this.limit = limit;
	}

	public void setOnLimitationReachedListener(OnQueueLimitationReachedListener<E> listener) {
		this.limitationReachedListener = listener;
	}

	/**
	 * Iterator traversal only while the lock is held
	 */
	public Iterator<E> iterator() {
		// Iteration is refused outside the lock, because the iterator would run unguarded; the
		// inherited methods that iterate do so while the overrides below hold it.
		if (!this.lock.isHeldByCurrentThread())
			throw new UnsupportedOperationException();
		return super.iterator();
	}

	/**
	 * Iterator traversal only while the lock is held
	 */
	public ListIterator<E> listIterator() {
		if (!this.lock.isHeldByCurrentThread())
			throw new UnsupportedOperationException();
		return super.listIterator();
	}

	/**
	 * Iterator traversal only while the lock is held
	 */
	public ListIterator<E> listIterator(int index) {
		if (!this.lock.isHeldByCurrentThread())
			throw new UnsupportedOperationException();
		return super.listIterator(index);
	}

	/**
	 * Removed sublist traversal
	 */
	public List<E> subList(int startIndex, int endIndex) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Basic array converting functionality
	 */
	@Override
	public Object[] toArray() {
		this.lock.lock();
		try {
			return super.toArray();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public <T> T[] toArray(T[] contents) {
		this.lock.lock();
		try {
			return super.toArray(contents);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public LinkedBlockingQueue<E> clone() {
		// The lock is held for the copy only; the copy gets its own new lock and no limit or
		// listener.
		this.lock.lock();
		try {
			return new LinkedBlockingQueue<E>((LinkedList<E>) super.clone());
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public int size() {
		this.lock.lock();
		try {
			return super.size();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public boolean isEmpty() {
		this.lock.lock();
		try {
			return super.isEmpty();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public boolean contains(Object object) {
		this.lock.lock();
		try {
			return super.contains(object);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public boolean containsAll(Collection<?> contents) {
		this.lock.lock();
		try {
			return super.containsAll(contents);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public int indexOf(Object o) {
		this.lock.lock();
		try {
			return super.indexOf(o);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public int lastIndexOf(Object o) {
		this.lock.lock();
		try {
			return super.lastIndexOf(o);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public E get(int i) {
		this.lock.lock();
		try {
			return super.get(i);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public E peek() {
		this.lock.lock();
		try {
			return super.peek();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public E poll() {
		this.lock.lock();
		try {
			return super.poll();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public E element() {
		this.lock.lock();
		try {
			return super.element();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public E remove() {
		this.lock.lock();
		try {
			return super.remove();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public E remove(int i) {
		this.lock.lock();
		try {
			return super.remove(i);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public E removeFirst() {
		this.lock.lock();
		try {
			return super.removeFirst();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public E removeLast() {
		this.lock.lock();
		try {
			return super.removeLast();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public boolean remove(Object o) {
		this.lock.lock();
		try {
			return super.remove(o);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public void removeRange(int startIndex, int endIndex) {
		this.lock.lock();
		try {
			super.removeRange(startIndex, endIndex);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		this.lock.lock();
		try {
			return super.removeAll(collection);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		this.lock.lock();
		try {
			return super.retainAll(collection);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public void clear() {
		this.lock.lock();
		try {
			super.clear();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public String toString() {
		this.lock.lock();
		try {
			return super.toString();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public boolean equals(Object o) {
		this.lock.lock();
		try {
			return super.equals(o);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public int hashCode() {
		this.lock.lock();
		try {
			return super.hashCode();
		} finally {
			this.lock.unlock();
		}
	}

	protected void checkLimitations() {
		if (this.limit != -1) {
			// Called with the lock already held; ReentrantLock lets size() and removeLast() lock
			// again. The newest tail elements are dropped until the size fits.
			while (this.size() > this.limit) {
				// The listener runs while the lock is held, so it must not wait on another thread
				// that uses this queue.
				limitationReached(this.removeLast());
			}
		}
	}
	
	/**
	 * Receives each element dropped by the limit.
	 */
	protected void limitationReached(E object) {
		if (this.limitationReachedListener != null) {
			this.limitationReachedListener.removedFromList(object);
		}	
	}

	/*
	 * Now for the new logic to the linked queue
	 */

	@Override
	public E set(int index, E object) {
		this.lock.lock();
		try {
			E last = super.set(index, object);			
			// set never grows the list; the check keeps the shared path for subclasses.
			this.checkLimitations();
			return last;
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public boolean offer(E object) {
		this.lock.lock();
		try {
			boolean success = super.offer(object);
			if (success) {
				this.checkLimitations();
				// Signals even when the new element was just dropped by the limit; take() rechecks
				// emptiness, so it waits again.
				this.notEmpty.signal();
			}
			return success;
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public boolean add(E object) {
		this.lock.lock();
		try {
			super.add(object);
			this.checkLimitations();
			this.notEmpty.signal();
		} finally {
			this.lock.unlock();
		}
		// Always true, even when the limit immediately dropped the element.
		return true;
	}

	@Override
	public void add(int index, E object) {
		this.lock.lock();
		try {
			super.add(index, object);
			this.checkLimitations();
			this.notEmpty.signal();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public boolean addAll(Collection<? extends E> collection) {
		this.lock.lock();
		try {
			super.addAll(collection);
			this.checkLimitations();
			// Several elements may have arrived, so all waiting takers are woken.
			this.notEmpty.signalAll();
		} finally {
			this.lock.unlock();
		}
		// Returns true even for an empty collection.
		return true;
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> collection) {
		this.lock.lock();
		try {
			super.addAll(index, collection);
			this.checkLimitations();
			this.notEmpty.signalAll();
		} finally {
			this.lock.unlock();
		}
		return true;
	}

	@Override
	public void addFirst(E object) {
		this.lock.lock();
		try {
			super.addFirst(object);
			this.checkLimitations();
			this.notEmpty.signal();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public void addLast(E object) {
		this.lock.lock();
		try {
			super.addLast(object);
			this.checkLimitations();
			this.notEmpty.signal();
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * Adds the object at the end of the queue, applies the limit and wakes up
	 * a waiting taker. Same as addLast.
	 */
	public void put(E e) {
		this.lock.lock();
		try {
			// Calls super directly so the limit check and signal run once under a single lock.
			super.addLast(e);
			this.checkLimitations();
			this.notEmpty.signal();
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * Removes from the head and returns the element. If no elements, blocks
	 */
	public E take() throws InterruptedException {
		this.lock.lock();
		try {
			// Loop, not if, to guard against spurious wakeups and takers that emptied it first.
			while (super.isEmpty())
				this.notEmpty.await();
			// FIFO: takes from the head, while the limit drops from the tail.
			return super.poll();
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * Locks this list from the other threads
	 */
	public void lock() {
		// Lets callers group several calls atomically; each lock() needs exactly one unlock().
		this.lock.lock();
	}

	/**
	 * Unlocks this list from the other threads
	 */
	public void unlock() {
		this.lock.unlock();
	}

	/**
	 * Listener for when an action on this queue would break the limitation
	 */
	public interface OnQueueLimitationReachedListener<E> {
		void removedFromList(E object);
	}
}
