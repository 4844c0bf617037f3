package nl.obvorix.framework.database;

import java.util.HashMap;
import java.util.Set;

/**
 * Fans a table change out to the four abstract callbacks, either at once or deferred until caching
 * stops.
 */
public abstract class AbstractDatabaseDataChangeListener {
	public static final int DATABASE_DATA_CHANGE_TYPE_INSERT  = 0;
	public static final int DATABASE_DATA_CHANGE_TYPE_UPDATE  = 1;
	public static final int DATABASE_DATA_CHANGE_TYPE_DELETE  = 2;
	public static final int DATABASE_DATA_CHANGE_TYPE_UNKNOWN = 3;
	
	/* Events that were received between 'startCachingEvents()' and 'stopCachingEvents()' */
	private final HashMap<Integer,Integer> eventCache  = new HashMap<Integer,Integer>(); 
	private boolean cacheEvents = false;
	
	/**
	 * Fires event immediately or adds it to the cache
	 * depending on <code>cacheEvents</code>
	 * 
	 * @param type	Type of action from the event. Can be one of the following:
	 * 
	 * 				<ul>
	 * 					<li>DATABASE_DATA_CHANGE_TYPE_DELETE</li>
	 * 					<li>DATABASE_DATA_CHANGE_TYPE_INSERT</li>
	 * 					<li>DATABASE_DATA_CHANGE_TYPE_UPDATE</li>
	 * 					<li>DATABASE_DATA_CHANGE_TYPE_UNKNOWN</li>
	 * 				</ul>
	 */
	public synchronized void notify(int type){
		// While caching, the map is used as a set of types: any number of repeated events of one
		// type collapse into a single fire.
		if(cacheEvents)
			eventCache.put(type, 0);
		else
			fireEvent(type);
	}
	
	/**
	 * Stops caching of events and fires all stored events.
	 */
	public synchronized void stopCachingEvents(){
		cacheEvents = false;
		
		// The cache is cleared once fired, so a later stopCachingEvents call fires only types
		// that arrived since.
		Set<Integer> types = eventCache.keySet();
		for(Integer type : types )
			fireEvent(type);
		eventCache.clear();
	}
	
	/**
	 * Fires a specific event...
	 * 
	 * @param type	Type of action from the event. See <code>notify()</code>
	 * 				for more details
	 * 
	 * @see nl.obvorix.framework.database.AbstractDatabaseDataChangeListener#notify(int)
	 */
	private void fireEvent(int type){	
		// Types outside 0..3 match no case and are silently dropped.
		switch(type){
			case AbstractDatabaseDataChangeListener.DATABASE_DATA_CHANGE_TYPE_DELETE:
				onDelete();
				break;
			case AbstractDatabaseDataChangeListener.DATABASE_DATA_CHANGE_TYPE_INSERT:
				onInsert();
				break;
			case AbstractDatabaseDataChangeListener.DATABASE_DATA_CHANGE_TYPE_UPDATE:
				onUpdate();
				break;
			case AbstractDatabaseDataChangeListener.DATABASE_DATA_CHANGE_TYPE_UNKNOWN:
				onUnknownAction();
				break;
		}
	}
	
	/**
	 * Start caching events. All events until <code>stopCachingEvents()</code>
	 * is called will not be fired.
	 * 
	 * @see nl.obvorix.framework.database.AbstractDatabaseDataChangeListener#stopCachingEvents()
	 */
	public synchronized void startCachingEvents(){
		cacheEvents = true;		
	}
	
	public abstract void onInsert();
	public abstract void onUpdate();
	public abstract void onDelete();
	public abstract void onUnknownAction();
}
