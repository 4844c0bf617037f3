package nl.obvorix.framework.threading;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import nl.obvorix.framework.app.Application;

/**
 * Basically a combination of a runnable and the AsyncTask<br/>
 * <br/>
 * The advantage of a standard Runnable is that it's lightweight and it can be supplied directly to certain android methods.<br/>
 * The disadvantage of using AsyncTask or Runnable is that no precautions are made to cancel a task properly at runtime.<br/>
 * <br/>
 * The advantage of the AsyncTask is that the onPostExecute(Object... args) method is directly delegated to the UI thread.
 * <br/>
 * And finally the advantage of this CustomRunnable is <b>it makes it possible to cancel a task at runtime</b>.
 * <br/>
 * The BackgroundManager looks after a number of PoolWorker threads which can execute CustomRunnable objects<br/>
 * Take a look at the BackgroundManager class to see how to deal with queueing of this class.<br/>
 * <br/>
 * How does the user use it?<br/>
 * <br/>
 * Within runCode(), the code can look something like this:<br/>
 * <br/>
 * <code>
 * for (int i = 0; i < extreme_heavy_number; i++) {<br/>
 &nbsp;&nbsp;if (isCanceled()) {<br/>
 &nbsp;&nbsp;&nbsp;&nbsp;Application.getBackgroundManager().taskCanceledInRuntime(Thread.currentThread());<br/>
  &nbsp;&nbsp;} <br/>
 &nbsp;&nbsp;doStuffSuperHeavyTimeConsumingActions(); <br/>
 } <br/>
 * </code>
 * <br/>
 * After calling cancel the following methods are called:<br/>
 * - runCode() returns <br/>
 * - onCustomRunnableCanceled()<br/>
 * - onCustomRunnableCanceledInRuntime()<br/>
 * - onFinish()<br/>
 */
public abstract class CustomRunnable implements Runnable, ICustomRunnableCallback {

    protected static final int MESSAGE_POST_RESULT = 1;
    protected static final int MESSAGE_POST_PROGRESS = 2;
    protected static final int MESSAGE_CANCEL = 3;
    protected static final int MESSAGE_FINISH = 4;
    
    /**
     * Created when the class loads, so the Handler binds to the looper of the first thread that
     * touches CustomRunnable.
     */
    private final static Handler internalHandler = new InternalHandler();
    
    protected Object[] args;
    
    private volatile boolean isCanceled;
    private boolean isFinished;
    private boolean isScheduled;
    private boolean isRepeatable;
    private long delay;
    private long nextScheduledExecution;
    
    private boolean isExecuting;
    
    protected CustomRunnableResponse responseData;
    
    /**
     * Objects to clean up after the task is canceled at runtime
     */
    protected List<Object> objectsToCleanAfterCancelAtRuntime;
    
    /**
     * Constructor with a number of arguments
     * @param args
     */
    public CustomRunnable(Object... args) {
        this.args = args;
        this.responseData = new CustomRunnableResponse();
        this.objectsToCleanAfterCancelAtRuntime = new ArrayList<Object>();
        this.isCanceled = false;
        this.isFinished = false;
    }
    
    /**
     * This abstract method must be implemented, it looks like the doInBackground(Params... params) method of AsyncTask
     */
    public abstract void runCode();
    
    public <T> T get(final int idx) {
        // Only the upper bound is checked; a negative idx throws ArrayIndexOutOfBoundsException
        // instead.
        if (idx >= args.length) {
            throw new IllegalArgumentException("idx parameter is higher than number of parameterized elements");
        }
        
        // Unchecked cast; a wrong T fails where the caller uses the value.
        return (T) args[idx];
    }
    
    /**
     * If you reuse the CustomRunnable, it must be able to clean itself; subclasses can extend this cleanup method
     */
    public void cleanup() {
        // Does not reset the scheduling fields or isExecuting.
        this.responseData.clear();
        this.objectsToCleanAfterCancelAtRuntime.clear();
        this.isCanceled = false;
        this.isFinished = false;
    }
    
    @Override
    /**
     * From the Runnable interface
     */
    public void run() {
    	
    	// Set before the cancel check, so a cancelled scheduled task also counts as executing
    	// until finish() clears it.
    	setExecuting();
    	
    	if (isCanceled) {
    		Application.getBackgroundManager().unregisterTasks(Thread.currentThread());
    		
    	} else {
    		try {
    			runCode();
    			
    		} catch (RuntimeException e) {
    			throw e;
    			
    		} finally {
    			// Unregistered even when runCode throws; the exception still reaches the worker
    			// thread.
    			Application.getBackgroundManager().unregisterTasks(Thread.currentThread());
    		}
    	}
    	
        // Result or cancel is posted first, then finish; the handler keeps that order, so onFinish
        // comes after the other callbacks.
        if (!isCanceled) {
            Message message = internalHandler.obtainMessage(MESSAGE_POST_RESULT, new Object[] { this });
            message.sendToTarget();
        } else {
            // Called on the worker thread; onCustomRunnableCanceledInRuntime follows later on the
            // handler thread.
            onCustomRunnableCanceled();
            
            Message message = internalHandler.obtainMessage(MESSAGE_CANCEL, new Object[] { this });
            message.sendToTarget();
        }
        
        internalHandler.obtainMessage(MESSAGE_FINISH, new Object[] { this }).sendToTarget();
    }
    
    @Override
    /**
     * From the CustomRunnableCallback interface
     * Used for onPostExecute(CustomRunnableResponse responseData)
     * 
     * @param responseData
     */
    public void onCustomRunnablePostExecute(CustomRunnableResponse responseData) {
    }

    @Override
    /**
     * From the CustomRunnableCallback interface
     * Used for onProgressUpdate(Object... args)
     * 
     * @param information
     */
    public void onCustomRunnableProgressUpdate(Object[] information) {
    }

    /**
     * Subclasses can return another callback so the results go to it instead of this task.
     */
    protected ICustomRunnableCallback getCallback() {
    	return this;
    }
    
    /**
     * In case the AsyncTask has a cycling task, the flow of information can be updated good this way
     * 
     * @param information
     */
    protected void updateProgress(Object... information) {
    	Message message = internalHandler.obtainMessage(MESSAGE_POST_PROGRESS, new Object[] { this, information });
        message.sendToTarget();
    }
    
    public void addResponseData(String key, Object data) {
        this.responseData.put(key, data);
    }
    
    public void addObjectToCleanAfterCancelAtRuntime(Object o) {
        objectsToCleanAfterCancelAtRuntime.add(o);
    }
    
    public List<Object> getObjectsToCleanAfterCancelAtRuntime() {
        return this.objectsToCleanAfterCancelAtRuntime;
    }
    
    public void cancel() {
        this.isCanceled = true;
    }
    
    public boolean isCanceled() {
        return this.isCanceled;
    }
    
    /**
     * Runs on the handler thread. A repeating scheduled task that was not cancelled is queued
     * again, and isFinished and onFinish are skipped.
     */
    protected void finish() {
    	if (!isCanceled && isScheduled && isRepeatable) {
    		reschedule();
    		
    	} else if ((!isCanceled && isRepeatable) || !isScheduled) {
    		isFinished = true;
    		
    	} else {
    		isScheduled = false;
    		isFinished = true;
    	}
    	
    	// Cleared in every branch, so the scheduler can pick up the task again.
    	isExecuting = false; 

    	if (isFinished) {
        	getCallback().onFinish();
        }
    }
    
    @Override
    public void onFinish() {
    }

	public boolean isFinished() {
		return this.isFinished;
	}
    
    public void onCustomRunnableCanceled() {
    }

	@Override
	public void onCustomRunnableCanceledInRuntime() {
	}
    
	public void setDelay(long delay) {
		this.delay = delay;
		
		// Absolute due time; a delay of 5000 at time T makes the task due at T + 5000.
		this.nextScheduledExecution = System.currentTimeMillis() + delay;
	}
	
	public void setNextScheduledExecutionNow() {
		// Zero is always in the past, so the task is due on the next scheduler pass.
		this.nextScheduledExecution = 0L;
	}
    
	private void reschedule() {
		isScheduled = false;
		isExecuting = false;
		this.objectsToCleanAfterCancelAtRuntime.clear();
        this.responseData.clear();
		// Queues the task again with its original delay, counted from now.
		Application.getBackgroundManager().addDelayedTask(this, this.delay, this.isRepeatable);
	}
	
	public void schedule() {
		isScheduled = true;
	}

	public void setRepeatable(boolean repeatable) { this.isRepeatable = repeatable; }

	public boolean isScheduled() { return this.isScheduled; }

	/**
	 * isExecuting is plain, not volatile, and is read here from the scheduler thread.
	 */
	public boolean isReadyToExecute() { return !isExecuting && System.currentTimeMillis() >= this.nextScheduledExecution; }

	public long getTimeTillNextScheduledExecution() {
		// Never negative; returns 0 once the due time has passed.
		return System.currentTimeMillis() >= this.nextScheduledExecution ? 0L : this.nextScheduledExecution - System.currentTimeMillis();
	}

	public boolean isExecuting() { return this.isExecuting; }

	public void setExecuting() {
		this.isExecuting = true;
	}
    
    private static class InternalHandler extends Handler {
    	
    	@Override
        public void handleMessage(Message msg) {
        	// Every message sent from this class carries the task at index 0 of an Object[].
        	CustomRunnable task = (CustomRunnable) ((Object[]) msg.obj)[0];

            switch (msg.what) {
              case MESSAGE_POST_RESULT:
            	  task.getCallback().onCustomRunnablePostExecute(task.responseData);
                  break;
              case MESSAGE_POST_PROGRESS:
            	  // Only progress messages have a second element, holding the update arguments.
            	  Object[] args = (Object[]) ((Object[]) msg.obj)[1];
            	  task.getCallback().onCustomRunnableProgressUpdate(args);
                  break;
              case MESSAGE_CANCEL:
            	  task.getCallback().onCustomRunnableCanceledInRuntime();
                  break;
              case MESSAGE_FINISH:
            	  task.finish();
                  break;
            }
        }
    }
}
