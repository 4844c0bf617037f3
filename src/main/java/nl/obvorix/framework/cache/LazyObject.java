/*
 * Base for an item loaded on demand by key. Subclasses fetch, decode and size the data, while this
 * class holds it by soft reference and tracks the loading and failure flags that CacheManager
 * checks before queuing a load.
 */
package nl.obvorix.framework.cache;

import java.lang.ref.SoftReference;

import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.util.KeyValuePair;

public abstract class LazyObject<TYPE> {
	
	/**
	 * Milliseconds a failed load stays blocked, unless a connection is made after the failure.
	 */
	protected static final int failedTimeout = 30000;
	
	protected String key;
	protected SoftReference<TYPE> data;
	
	private long loadFailedTimeStamp = 0;
	private boolean loadFailed = false;
	
	
	protected boolean loading = false;

	public LazyObject(String key){
		this.key = key;
	}

	public abstract KeyValuePair<Object, byte[]> load(); // return a Key Value Pair with the data and byte[] equivalent stored within it.
	
	public String getKey(){
		return this.key;
	}
	
	public boolean isloading(){
		return this.loading;
	}
	
	public void setLoading(){
		this.loading = true;
	}
	
	public void doneLoading(){
		this.loading = false;
	}

	/** 
	 * Size in bytes that this data object occupies in memory.
	 * @return size in bytes.
	 */
	public abstract int getByteSize(); 
	
	public void clearData(){
		this.data = null;
	}
	
	public TYPE getData(){				
		TYPE returnValue;
		if(data == null){ // no data created
			returnValue = null;
		} else{
			// The soft reference may have been cleared, so this can return null even after data
			// was set.
			returnValue = data.get();
		}
		return returnValue;
	}


	protected abstract void setData(Object data);

	protected void setLoadingFailed(){
		loadFailedTimeStamp = System.currentTimeMillis();
		loadFailed = true;
	}

	public boolean loadingPreviouslyFailed(){
		// A failure clears on a connection newer than the failure or after the timeout: if a load
		// failed at t=1000, a check at t=31001 passes 1000+30000 < 31001 and allows a retry.
		if(loadFailed && (ConnectionManager.getInstance().getLastTimeConnected() > loadFailedTimeStamp || loadFailedTimeStamp + failedTimeout < System.currentTimeMillis())){
			loadFailedTimeStamp = 0;
			loadFailed = false;
		}
		return loadFailed;
	}

	
	public abstract Object createObjectFromDisk(byte[] bytes);

	
}
