/*
 * Base thread for workers that consume a shared queue; subclasses supply run() and read the
 * protected queue field.
 */
package nl.obvorix.framework.threading;

import nl.obvorix.framework.util.LinkedBlockingQueue;

public abstract class PoolWorker<TYPE> extends Thread  {

    protected LinkedBlockingQueue<TYPE> queue;

    public PoolWorker(LinkedBlockingQueue<TYPE> queue, String name) {
        super("BackgroundWorker-PoolWorker-Thread-" + name);
        this.queue = queue;
    }
    
}
