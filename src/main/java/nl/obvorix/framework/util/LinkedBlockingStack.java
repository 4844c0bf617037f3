/*
 * Turns the locked queue into a last-in-first-out stack: add and put append at the tail, take
 * removes from that same tail, and the limit trims from the head.
 */
package nl.obvorix.framework.util;

import java.util.Collection;

public class LinkedBlockingStack<E> extends LinkedBlockingQueue<E> {

	private static final long serialVersionUID = 8757607430649850604L;
	
	public LinkedBlockingStack() {
	}
	public LinkedBlockingStack(Collection<? extends E> c, int limit) {
		super(c, limit);
	}
	public LinkedBlockingStack(Collection<? extends E> c) {
		super(c);
	}
	public LinkedBlockingStack(int limit) {
		super(limit);
	}

	@Override
	protected void checkLimitations() {
		if (this.limit != -1) {
			while (this.size() > this.limit) {
				// Trimming from the head drops the oldest items first, each handed to the
				// listener.
				limitationReached(this.removeFirst());
			}
		}
	}
	
	@Override
	public E take() throws InterruptedException {
		this.lock.lock();
		try {
			while (super.isEmpty())
				this.notEmpty.await();
			return super.removeLast();
		} finally {
			this.lock.unlock();
		}
	}
}
