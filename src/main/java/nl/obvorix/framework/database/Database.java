package nl.obvorix.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.KeyValuePair;
import nl.obvorix.framework.util.ThreadUtil;

/**
 * Listeners are static and keyed by table name only, so every Database instance notifies the same
 * listeners for a table with that name.
 */
public abstract class Database extends SQLiteOpenHelper {
	public static final Map<String,ArrayList<AbstractDatabaseDataChangeListener>> databaseListeners = new HashMap<String,ArrayList<AbstractDatabaseDataChangeListener>>();
	private List<IFactory> factories;
	private String dbName;

	private boolean cacheNotifications = false;
	private List<KeyValuePair<String,Integer>> cachedNotifications = new ArrayList<KeyValuePair<String,Integer>>();
	
	public Database(String dbName, int dbVersion, Context context) {
		super(context, dbName, null, dbVersion);
		
		this.dbName = dbName;
		
		// The factories field is always null here, so initTables runs once per instance from the
		// super constructor's caller, before subclass fields are set.
		if(factories == null) {
			factories = new ArrayList<IFactory>();
			initTables(factories);
		}
	}

	@Override
	public String getDatabaseName() {
		return dbName;
	}
	
	public synchronized int delete(String table, String whereClause, String[] whereArgs){
		ThreadUtil.checkIfRunInBackground();

		if(Application.isDebugModeDatabaseEnabled()){
			if(whereClause == null || whereArgs == null)
			{
				// Only the table goes into the message; the extra whereClause argument is ignored
				// by the format.
				String query = String.format("delete %s",table, whereClause);
				Debug.d("query3=" + query + " current thread=" + Thread.currentThread().getName());
			}
			else
			{
				Debug.printArray(whereArgs, "whereArgs");
				String query = String.format("delete %s whereClause %s | whereArgs = %s",table, whereClause, whereArgs);
				Debug.d("query3=" + query + " current thread=" + Thread.currentThread().getName());
			}
		}
		
		int returnValue = 0;
		
		try {
			SQLiteDatabase db = getWritableDatabase();
			returnValue = db.delete(table, whereClause, whereArgs);
			
			if(Application.isDebugModeDatabaseEnabled())
				Debug.d("returnValue=" + returnValue);
			
			// Listeners are notified even when zero rows were deleted.
			notifyDatabaseDataChange(table,AbstractDatabaseDataChangeListener.DATABASE_DATA_CHANGE_TYPE_DELETE);
		}
		catch(Exception e){
			Debug.e("Unable to delete from table",e);
		}
		
		return returnValue;
	}

	
	public synchronized Cursor query(String table, String[] columns, String selection, String groupBy, String having, String orderBy, String limit){
		ThreadUtil.checkIfRunInBackground();
		
		if(Application.isDebugModeDatabaseEnabled())
		{
			String qSelect  = getQueryPart("SELECT",getSelectString(columns));
			String qFrom    = getQueryPart("FROM",table);
			String qWhere   = getQueryPart("WHERE",selection);
			String qGroupBy  = getQueryPart("GROUP BY",groupBy);
			String qHaving  = getQueryPart("HAVING",having);
			String qOrderBy = getQueryPart("ORDER BY",orderBy);
			String qLimit   = getQueryPart("LIMIT",limit);
			
			String query  = String.format("%s%s%s%s%s%s%s",qSelect,qFrom,qWhere,qGroupBy,qHaving,qOrderBy,qLimit);
			Debug.d("query2=" + query);
		}
		
		Cursor cursor = null;
		// Without a limit, query runs with placeholder args null, so the selection must carry
		// literal values.
		if (limit == null)
		{
			try {
				SQLiteDatabase db = getReadableDatabase();
				cursor = db.query(false, table, columns, selection, null, groupBy, having, orderBy, limit);
			}
			catch(Exception e)
			{
				Debug.e(e);
			}
		}
		else
		{
			try
			 {
				// With a limit, the SQL is assembled from the raw strings and run by rawQuery, so
				// every part is pasted in as written.
				cursor = limitFix(table,columns, selection,groupBy,having,orderBy,limit);				
			}
			catch(Exception e)
			{
				Debug.e(e);
			}
		}
		
		return cursor;
	}
	
	
	public synchronized Cursor rawQuery(String sql,String... selectionArgs)
	{
		ThreadUtil.checkIfRunInBackground();
		if(Application.isDebugModeDatabaseEnabled())
		{
			Debug.d("query1=" + sql + " | selectionArgs=" + selectionArgs);
			Debug.printArray(selectionArgs, "raw query selectionArgs");
		}
		
		Cursor cursor = null;
		try
		{
			// Raw queries open the writable database, unlike the query methods that use the
			// readable one.
			SQLiteDatabase db = getWritableDatabase();
			cursor = db.rawQuery(sql,selectionArgs);
		}
		catch(Exception e)
		{
			Debug.e(e);
		}
		return cursor;
	}
	
	private synchronized Cursor limitFix(String table, String[] columns, String selection, String groupBy, String having, String orderBy, String limit)
	{
		ThreadUtil.checkIfRunInBackground();
		String qSelect  = getQueryPart("SELECT",getSelectString(columns));
		String qFrom    = getQueryPart("FROM",table);
		String qWhere   = getQueryPart("WHERE",selection);
		String qGroupBy  = getQueryPart("GROUP BY",groupBy);
		String qHaving  = getQueryPart("HAVING",having);
		String qOrderBy = getQueryPart("ORDER BY",orderBy);
		String qLimit   = getQueryPart("LIMIT",limit);
		
		// Example: columns {"id","name"}, table "t", limit "5" gives " SELECT id, name FROM t
		// LIMIT 5" with a leading space.
		String query  = qSelect + qFrom + qWhere + qGroupBy + qHaving + qOrderBy + qLimit;
		
		Cursor cursor = null;
		try
		{
			if(Application.isDebugModeDatabaseEnabled())
				Debug.d("query4=" + query);
			
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.rawQuery(query,null);
		}
		catch (Exception e) {
			Debug.e(e);
		}
		
		return cursor;
	}
	
	private String getQueryPart(String base,String value)
	{
		return (value!=null ? " " + base + " " + value : "");
	}
	
	public String getSelectString(String[] columns)
	{
		StringBuffer queryBuffer = new StringBuffer();
		
		String separator = "";
		// Null columns select all columns; an empty array gives an empty string.
		if(columns == null)
			return "*";
		for(String column : columns)
		{
			queryBuffer.append(String.format("%s%s",separator,column));
			
			if(separator.length() == 0)
				separator = ", ";
		}
		
		return queryBuffer.toString();
	}
	
	public synchronized Cursor query(String table, String[] columns, String selection, String groupBy, String having, String orderBy){
		ThreadUtil.checkIfRunInBackground();
		
		if(Application.isDebugModeDatabaseEnabled()){
			String qSelect  = getQueryPart("SELECT",getSelectString(columns));
			String qFrom    = getQueryPart("FROM",table);
			String qWhere   = getQueryPart("WHERE",selection);
			String qGroupBy  = getQueryPart("GROUP BY",groupBy);
			String qHaving  = getQueryPart("HAVING",having);
			String qOrderBy = getQueryPart("ORDER BY",orderBy);
			String query  = String.format("%s%s%s%s%s%s",qSelect,qFrom,qWhere,qGroupBy,qHaving,qOrderBy);
			
			Debug.d("query=" + query);
		}
		
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query(table, columns, selection, null, groupBy, having, orderBy);
		}
		catch(Exception e)
		{
			Debug.e(e);
		}
		return cursor;
	}
	
	public synchronized long insert(String table,String nullColumnHack, ContentValues values){
		ThreadUtil.checkIfRunInBackground();
		
		if(Application.isDebugModeDatabaseEnabled()){
			String query = String.format("insert into %s | nullColumnHack = %s | values = %s", table, nullColumnHack, values);
			Debug.d("query=" + query);
		}
		
		long insert = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();
			insert = db.insert(table, nullColumnHack, values);
			
			// A failed insert returning -1 still notifies.
			notifyDatabaseDataChange(table,AbstractDatabaseDataChangeListener.DATABASE_DATA_CHANGE_TYPE_INSERT);
		} catch(Exception e){
			Debug.e(e);
		}

		return insert;
	}
	
	/**
	 * Updates rows in the database. This will call notifications to fire.
	 * 
	 * @param table			Name of the database table
	 * @param values		All {field, value} pairs which needs to be updated
	 * @param whereClause	WHERE predicate of the query
	 * @param whereArgs		Values for the ? placeholders in the WHERE predicate
	 * @return				The number of rows affected
	 */
	public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return update(table,values,whereClause,whereArgs,true);
	}
	
	/**
	 * Updates rows in the database. This will call notifications to fire, depending 
	 * on the 'notifications' argument.
	 * 
	 * @param table			Name of the database table
	 * @param values		All {field, value} pairs which needs to be updated
	 * @param whereClause	WHERE predicate of the query
	 * @param whereArgs		Values for the ? placeholders in the WHERE predicate
	 * @param notifications	Indicates if notifications need to be executed
	 * @return				The number of rows affected
	 */
	public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs, boolean notifications) {
		ThreadUtil.checkIfRunInBackground();
		
		if(Application.isDebugModeDatabaseEnabled()){
			String query = String.format("update %s | whereClause =  %s | values = %s | whereArgs = %s" , table, whereClause, values, whereArgs);
			Debug.printArray(whereArgs, "whereArgs");
			Debug.d("query = " + query);
		}
		
		int updated = 0;
		
		try {
			SQLiteDatabase db = getWritableDatabase();
			updated = db.update(table,values,whereClause,whereArgs);
			
			if(notifications)
				notifyDatabaseDataChange(table,AbstractDatabaseDataChangeListener.DATABASE_DATA_CHANGE_TYPE_UPDATE);
		} catch(Exception e) {
			Debug.e("Error during sql query",e);
		}
		return updated;
	}
	
	/**
	 * Executes a query script. This will always trigger an
	 * AbstractDatabaseDataChangeListener.DATABASE_DATA_CHANGE_TYPE_UNKNOWN
	 * 
	 * @param sql	SQL query to execute
	 * @param table	Name of the affected table. Used for notifications.
	 */
	public synchronized void execSQL(String sql,String table)
	{	
		ThreadUtil.checkIfRunInBackground();
		
		if(Application.isDebugModeDatabaseEnabled())
			Debug.d("execSQL=" + sql);
		
		try
		{
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sql);
			// Only reached when execSQL did not throw; the table argument affects notifications
			// alone.
			notifyDatabaseDataChange(table,AbstractDatabaseDataChangeListener.DATABASE_DATA_CHANGE_TYPE_UNKNOWN);
		}
		catch(Exception e)
		{
			Debug.e(e);
		}

	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; tables added later must be handled in
		// each factory's onUpgrade.
		for(IFactory factory : factories){
			db.execSQL(factory.getCreateTableStatement());
		}
	}
	
	@Override
	public void onOpen(SQLiteDatabase db){
		super.onOpen(db);
	}

	/**
	 * Initialises all tables to hold model data
	 * 
	 * @param factories	List to add the table factories to
	 */
	public void initTables(List<IFactory> factories){
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for(IFactory factory : factories)
			factory.onUpgrade(db, oldVersion, newVersion);
	}
	
	public void clearDatabase(){
		for(IFactory factory : factories){
			// Drops and recreates one table at a time; a missing table makes the DROP fail, that
			// error is logged and the CREATE still runs.
			execSQL("DROP TABLE " + factory.getTableName(),factory.getTableName());
			execSQL(factory.getCreateTableStatement(),factory.getTableName());
		}
	}

	/**
	 * Retrieves correct factory by givens it's index
	 * 
	 * @param location	Position of ther factory in the factories list
	 * @return			The selected factory
	 */
	public IFactory getFactory(int location) {
		IFactory factory = null;
		
		try{
			// A negative location passes this check and fails inside get; both cases are logged
			// and return null.
			if(location >= factories.size())
				throw new IllegalArgumentException("Wrong factory location provided!");
			
			factory = factories.get(location);
		}
		catch(Exception e){
			Debug.d(e);
		}
		
		return factory;
	}
	
	/**
	 * Adds a database change listener to the hash map.
	 * 
	 * @param tableName	Name of the database table
	 * @param listener	Actual listener reference
	 */
	public static final synchronized void addDatabaseDataChangeListener(String tableName,AbstractDatabaseDataChangeListener listener){
		ArrayList<AbstractDatabaseDataChangeListener> listeners = databaseListeners.get(tableName);
		if(listeners == null){
			listeners = new ArrayList<AbstractDatabaseDataChangeListener>();
			databaseListeners.put(tableName, listeners);
		}
		
		listeners.add(listener);
	}
	
	/**
	 * Removes a database change listener from the hash map, so that it 
	 * will not execute any onInserted, onUpdated or onDeleted events
	 * 
	 * @param tableName	Name of the database table
	 * @param listener	Actual listener reference
	 */
	public static synchronized void removeDatabaseDataChangeListener(String tableName,AbstractDatabaseDataChangeListener listener){
		ArrayList<AbstractDatabaseDataChangeListener> listeners = databaseListeners.get(tableName);
		if(listeners!= null)
			listeners.remove(listener);
	}
	
	/**
	 * Notify all listeners listening on given table name for 
	 * events such as onInserted, onUpdated or onDeleted
	 * 
	 * @param tableName Name of the tabel to notify
	 * @param type 		0 == insert | 1 == update | 2 == delete | 3 == unknown
	 */
	public void notifyDatabaseDataChange(String tableName,int type){
		// While held, notifications are queued without duplicates and sent on release.
		if(cacheNotifications)
		{
			cacheNotification(tableName,type);
		}
		else
		{
			// Same lock as adding and removing listeners, which happens on other threads.
			synchronized(Database.class){
				ArrayList<AbstractDatabaseDataChangeListener> listeners = databaseListeners.get(tableName);
				if(listeners != null){
					for(AbstractDatabaseDataChangeListener listener : listeners)
						listener.notify(type);
				}
			}
		}
	}

	private void cacheNotification(String tableName, int type)
	{
		for(KeyValuePair<String,Integer> kvp : cachedNotifications)
		{
			// Comparing an Integer value to the int type unboxes it, so equal values match.
			if(kvp.value == type && kvp.key.equals(tableName))
				return;
		}
		
		cachedNotifications.add(new KeyValuePair<String,Integer>(tableName,type));
	}
	
	public synchronized void holdNotifications()
	{
		cacheNotifications = true;
	}
	
	public synchronized void releaseNotifications()
	{
		// The flag is cleared first so the replayed calls go to listeners instead of back into the
		// queue. The list is emptied after, so each release replays only what was held since.
		cacheNotifications = false;
		for(KeyValuePair<String,Integer> kvp : cachedNotifications)
			this.notifyDatabaseDataChange(kvp.key, kvp.value);
		cachedNotifications.clear();
	}
}
