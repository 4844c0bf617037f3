package nl.obvorix.framework.threading;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.LinkedBlockingQueue;
import nl.obvorix.framework.util.LinkedBlockingStack;
import nl.obvorix.framework.util.Recycler;

/**
 * 
 * The BackgroundManager can queue the CustomRunnable objects using a number of worker threads<br/>
 * <br/>
 * 
 * How to use this BackgroundManager?<br/> 
 * If you want the BackgroundManager to execute your CustomRunnable, just use <code>Application.getBackgroundManager().addTask(CustomRunnable task)</code> to
 * add the CustomRunnable to the BackgroundManager. The first idle worker of the matching priority will take the task<br/> 
 * <br/>
 * 
 * How to cancel a task at runtime<br/> 
 * If you want to cancel a task at runtime, check within the CustomRunnable.runCode() method if the user wants to cancel and if he does so, call <code>taskCanceledInRuntime(Thread)</code>.
 * This method requires you to pass the thread the CustomRunnable.run() method is running on. you can use <code>Thread.currentThread()</code>.<br/>
 * <br/>
 * 
 * When you cancel the task, the follwing methods are being called:<br/>
 * - CustomRunnable.onCustomRunnableCanceledInRuntime()<br/>
 * - CustomRunnable.onFinish()<br/>
 * 
 * @see CustomRunnable
 */
public class BackgroundManager {
    
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_HIGH = 2;
    
    private List<Thread> threadList;
    private LinkedBlockingQueue<CustomRunnable> scheduledTasks;
    private LinkedBlockingQueue<CustomRunnable> taskQueueLow;
    private LinkedBlockingQueue<CustomRunnable> taskQueueNormal;
    private LinkedBlockingQueue<CustomRunnable> taskQueueHigh;
    private LinkedBlockingStack<CustomRunnable> lazyLoadTasks;
    private LinkedBlockingQueue<Cursor> cursors;
    private Map<Thread, CustomRunnable> taskThreadMap;
    /**
     * Size limit of the lazy-load stack; the stack is the only queue built with a limit.
     */
    private final int limitLazyTaskStack = 25;
    private List<Recycler<?>> recycler;

    /**
     * The constructor to create a new BackgroundManager and start all of its worker threads.<br/>
     * <br/>
     * You should create only one BackgroundManager for your application.
     * 
     * @param workersLowPriority the number of workers for low priority tasks
     * @param workersNormalPriority the number of workers for normal priority tasks
     * @param workersHighPriority the number of workers for high priority tasks
     * @param lazyLoadWorkers the number of workers for lazy load tasks
     * @param cursorWorkers the number of workers which close cursors
     */
    public BackgroundManager(final int workersLowPriority, final int workersNormalPriority, final int workersHighPriority, final int lazyLoadWorkers, final int cursorWorkers) {
    	
    	// Every pool needs at least one worker, or tasks added to its queue would never be taken.
    	if (workersLowPriority < 1) {
            throw new IllegalArgumentException("workersLowPriority can not be lower then 1.");
        }
        if (workersNormalPriority < 1) {
            throw new IllegalArgumentException("workersNormalPriority can not be lower then 1.");
        }
        if (workersHighPriority < 1) {
            throw new IllegalArgumentException("workersHighPriority can not be lower then 1.");
        }
        if (lazyLoadWorkers < 1) {
            throw new IllegalArgumentException("lazyLoadWorkers can not be lower then 1.");
        }
        if (cursorWorkers < 1) {
            throw new IllegalArgumentException("cursorWorkers can not be lower then 1.");
        }
    	
        this.taskThreadMap = Collections.synchronizedMap(new HashMap<Thread, CustomRunnable>());
        this.lazyLoadTasks = new LinkedBlockingStack<CustomRunnable>(limitLazyTaskStack);
        // Tasks pushed out of the full lazy-load stack are dropped without running; the task is
        // told through onCustomRunnableCanceled.
        lazyLoadTasks.setOnLimitationReachedListener(new LinkedBlockingQueue.OnQueueLimitationReachedListener<CustomRunnable>() {
        	@Override
        	public void removedFromList(CustomRunnable object) {
        		object.onCustomRunnableCanceled();
        	}
		});
        // Built without a limit, so this listener only fires if the queue type removes items in
        // some other way; the same holds for the normal and high queues.
        this.taskQueueLow = new LinkedBlockingQueue<CustomRunnable>();
        taskQueueLow.setOnLimitationReachedListener(new LinkedBlockingQueue.OnQueueLimitationReachedListener<CustomRunnable>() {
        	@Override
        	public void removedFromList(CustomRunnable object) {
        		object.onCustomRunnableCanceled();
        	}
		});
        this.taskQueueNormal = new LinkedBlockingQueue<CustomRunnable>();
        taskQueueNormal.setOnLimitationReachedListener(new LinkedBlockingQueue.OnQueueLimitationReachedListener<CustomRunnable>() {
        	@Override
        	public void removedFromList(CustomRunnable object) {
        		object.onCustomRunnableCanceled();
        	}
		});
        this.taskQueueHigh = new LinkedBlockingQueue<CustomRunnable>();
        taskQueueHigh.setOnLimitationReachedListener(new LinkedBlockingQueue.OnQueueLimitationReachedListener<CustomRunnable>() {
        	@Override
        	public void removedFromList(CustomRunnable object) {
        		object.onCustomRunnableCanceled();
        	}
		});
        // Copy-on-write because addRecyclable adds from caller threads while the recycler thread
        // iterates the list.
        this.recycler = new CopyOnWriteArrayList<Recycler<?>>();
        this.cursors = new LinkedBlockingQueue<Cursor>();
        
        this.threadList = new ArrayList<Thread>();
        
        // Normal runs at Thread.NORM_PRIORITY (5), between low (1) and high (10).
        createPool("Poolworker-low", workersLowPriority, taskQueueLow, Thread.MIN_PRIORITY);
        createPool("Poolworker-normal", workersNormalPriority, taskQueueNormal, Thread.NORM_PRIORITY);
        createPool("Poolworker-high", workersHighPriority, taskQueueHigh, Thread.MAX_PRIORITY);
        
        // Lazy-load workers share CustomRunnablePoolWorker but take from the stack, so the newest
        // task runs first.
        createPool("LazyLoad", lazyLoadWorkers, lazyLoadTasks, Thread.MIN_PRIORITY);
        
        for (int i = 0; i < cursorWorkers; i++) {
            PoolWorker<?> pw = new CursorPoolWorker(cursors, "PoolCursorWorker-" + i);
            pw.setPriority(Thread.MIN_PRIORITY);
            this.threadList.add(pw);
            pw.start();
        }
        
        // A single thread cleans every registered Recycler.
        Thread recyclerThread = new RecyclerPoolWorker(this.recycler, "RecyclerPoolWorker");
        recyclerThread.setPriority(Thread.MIN_PRIORITY);
        this.threadList.add(recyclerThread);
        recyclerThread.start();
        
        // The scheduled queue is created last, so addDelayedTask must not be called while the
        // constructor is still running.
        scheduledTasks = new LinkedBlockingQueue<CustomRunnable>();
        PoolWorker<?> scheduledPoolWorker = new SchedulePoolWorker(scheduledTasks, "ScheduledTaskPoolWorker");
        scheduledPoolWorker.setPriority(Thread.MIN_PRIORITY);
        this.threadList.add(scheduledPoolWorker);
        scheduledPoolWorker.start();
    }
    
    /**
     * Starts workers named name-0 to name-(workers-1), each blocking on the given queue.
     */
    private void createPool(String name, int workers, LinkedBlockingQueue<CustomRunnable> queue, int threadPriority) {
    	for (int i = 0; i < workers; i++) {
            PoolWorker<?> pw = new CustomRunnablePoolWorker(queue, name + "-" + i);
            pw.setPriority(threadPriority);
            this.threadList.add(pw);
            pw.start();
        }
    }
    
    /**
     * Closes cursors off the calling thread; a failing close is logged and the worker keeps
     * looping.
     */
    private class CursorPoolWorker extends PoolWorker<Cursor>  {

        public CursorPoolWorker(LinkedBlockingQueue<Cursor> queue, String name) {
            super(queue, name);
        }

        @Override
        public void run() {
            while (true) {
                try {
                    Cursor c = queue.take();
                    c.close();
                    
                    if (Application.isDebugModeDatabaseEnabled() && Application.isDebugModeThreadingEnabled()) {
                        Debug.d(String.format("DB CURSOR POOL - c = %s", c));
                    }
               } catch (RuntimeException e) {
                    Debug.e(e);
                } catch (InterruptedException e) {
                    Debug.e(e);
                }
            }
        }
        
    }
    
    /**
     * Every 30 seconds calls cleanup on each registered Recycler; an interrupt only cuts that
     * sleep short.
     */
    private class RecyclerPoolWorker extends Thread {
        
        private List<Recycler<?>> queue;
        
        public RecyclerPoolWorker(List<Recycler<?>> queue, String name) {
            super(name);
            this.queue = queue;
        }
        
        @Override
        public void run() {
            while (true) {
                for (Recycler<?> r : this.queue) {
                    r.cleanup();
                }
                
                try {
                    Thread.sleep(30 * 1000);
                } catch (InterruptedException e) {
                    Debug.e(e);
                }
            }
        }
        
        
        
    }
    
    
    /**
     * Polls the scheduled queue once a second and starts each due or cancelled task on its own new
     * thread.
     */
    private class SchedulePoolWorker extends PoolWorker<CustomRunnable>  {

        public SchedulePoolWorker(LinkedBlockingQueue<CustomRunnable> queue, String name) {
            super(queue, name);
        }

        @Override
        public void run() {
            while (true) {
                int size = queue.size();
                // The list is sized from a snapshot; tasks added during the pass wait for the next
                // pass.
                int[] itemsToDelete = new int[size];
                int itemsToDeleteSize = 0;
                try {
                    CustomRunnable task;
                    for (int i = 0; i < size; i++) {
                        task = queue.get(i);
                        
                        // Cancelled tasks are started too, so that run() delivers the cancel and
                        // finish callbacks and the task leaves the queue.
                        if ((!task.isExecuting() && task.isReadyToExecute()) || task.isCanceled()) {
                            Thread t1 = new Thread(task, "Scheduled task Thread");
                            // Registered before start so taskCanceledInRuntime can find the task
                            // from inside its thread.
                            Application.getBackgroundManager().registerTask(t1, task);
                            t1.setPriority(Thread.MIN_PRIORITY);
                            t1.start();
                            
                            itemsToDelete[itemsToDeleteSize++] = i;
                        }
                    }
                    
                    queue.lock();
                    // Removing from the highest index down keeps the lower indexes valid; removing
                    // 2 then 0 works, while 0 then 2 would hit the wrong item.
                    for (int i = itemsToDeleteSize - 1; i >= 0; i--) {
                        queue.remove(itemsToDelete[i]);
                    }
                    queue.unlock();
                    
                    // Due tasks can start up to about one second after their time.
                    Thread.sleep(1000);
                } catch (RuntimeException e) {
                    Debug.e(e);
                } catch (InterruptedException e) {
                    Debug.e(e);
                }
            }
        }
    }
    
    /**
     * Adds a cursor to close in a low priority thread.
     * 
     * @param c
     */
    public void addCursor(Cursor c) {
        // Null cursors are ignored.
        if (c != null) {
            this.cursors.add(c);
        }
    }
    
    /**
     * Adds a CustomRunnable object to the normal priority queue. An idle worker thread can take this CustomRunnable object.
     * 
     * @param task
     * @return 
     */
    public CustomRunnable addTask(final CustomRunnable task) {
        return addTask(PRIORITY_NORMAL, task);
    }
    
    /**
     * Adds a CustomRunnable object to the queue of the given priority. An idle worker thread can take this CustomRunnable object.
     * 
     * @param task
     * @return 
     */
    public CustomRunnable addTask(int priority, final CustomRunnable task) {
        // Any value other than LOW or HIGH, including an unknown one, goes to the normal queue.
        switch (priority) {
            case PRIORITY_LOW:
                taskQueueLow.add(task);
                break;
            case PRIORITY_HIGH:
                taskQueueHigh.add(task);
                break;
            default:
                taskQueueNormal.add(task);
                break;
        }
        
        return task;
    }
    
    /**
     * Adds a CustomRunnable object to a scheduled thread pool
     * 
     * @param task
     * @return 
     */
    public CustomRunnable addDelayedTask(final CustomRunnable task, long delay, boolean repeatable) {
        // The scheduled flag is what lets finish() repeat or end the task.
        task.schedule();
        // The delay counts from this call, so the first run is due at now + delay.
        task.setDelay(delay);
        task.setRepeatable(repeatable);
        this.scheduledTasks.add(task);
        return task;
    }
    
    /**
     * Adds a CustomRunnable object to a worker thread for lazy load actions. An idle worker thread can take this CustomRunnable object.<br/>
     * <br/>
     * This method put the task on a stack and not on the normal LinkedBlockingQueue.<br/>
     * A lazy load task is one which may be scrolled over the front before being finishd<br/>
     * when the user scrolls fast through the tasks it won't have to wait for aerly some task and the latest is on the front.
     * 
     * @param task
     * @return 
     */
    public CustomRunnable addLazyLoadTask(final CustomRunnable task) {
        lazyLoadTasks.add(task);
        return task;
    }
    
    /**
     * Register an object to be processed to cleanup it's items.
     * This process is done by the BackgroundManager's thread wich sleeps in between cleaning up.
     * Your implemented object is THE class for recycling things.
     * 
     * @param r 
     */
    public void addRecyclable(final Recycler<?> r) {
        this.recycler.add(r);
    }
    
    
    
    /**
     * Registers a certain thread running the task
     * 
     * @param currentThread
     * @param task
     */
    public void registerTask(Thread currentThread, CustomRunnable task) {
        // One task per thread; a later registration replaces the earlier one.
        this.taskThreadMap.put(currentThread, task);
    }
    
    /**
     * Unregisters all instances of a certain thread and therefore those tasks
     * 
     * @param currentThread
     */
    public void unregisterTasks(Thread currentThread) {
        // Called from the task's own thread in run(); taskThreadMap is synchronized, as workers
        // register and unregister at the same time.
        this.taskThreadMap.remove(currentThread);
    }
    
    /**
     * This method cancels the task in a nice way.
     * 
     * @param currentThread
     */
    public void taskCanceledInRuntime(Thread currentThread) {
        // Throws NullPointerException if no task is registered for the thread.
        CustomRunnable task = this.taskThreadMap.get(currentThread);
        // Only sets the flag; runCode must return for the cancel callbacks to run.
        task.cancel();
    }
    
    /**
     * Returns the task by thread.
     * 
     * @param currentThread
     */
    public CustomRunnable getTaskByThread(Thread currentThread) {
        return this.taskThreadMap.get(currentThread);
    }
}
