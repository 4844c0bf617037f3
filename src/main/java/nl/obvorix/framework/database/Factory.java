/*
 * Generic access to one table for one model type. A subclass supplies the table name, a prototype
 * model that is cloned for each new instance, and the Database that runs queries. Read methods
 * build SQL from the prototype's field list once per function code, cache it, run it, turn cursor
 * rows into models and always hand the cursor to the background manager. Deletes go straight to
 * Database by the id column.
 */
package nl.obvorix.framework.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.util.Debug;

public abstract class Factory<MODEL extends Model> implements IFactory {
	private String tableName;
	private MODEL emptyModel;
	protected Database db;
	
	/**
	 * Holds each built SQL string by function code, so it is formatted only once per factory
	 * instance.
	 */
	private Map<Integer,String> queryCache = new HashMap<Integer,String>();
	
	protected String getCachedQuery(int function) {
		return queryCache.get(function);
	}
	
	protected void putCachedQuery(int function,String query) {
		queryCache.put(function, query);
	}
	
	public static final int FUNCTIONS_GETBYID          = 1;
	public static final int FUNCTIONS_GETALL           = 2;
	public static final int FUNCTIONS_GETRANDOMRECORD  = 3;
	
	/**
	 * Built-in query codes are 1 to 3, so codes counted from 100 do not collide with them.
	 */
	protected static final int FUNCTIONS_BEGIN_COUNTER = 100;
	
	protected Factory(String tableName,MODEL model,Database db){
		this.tableName  = tableName;
		this.emptyModel = model;
		this.db         = db;
	}
	
	public String[] getTableFields() {
		return emptyModel.getFields();
	}
	
	public String getTableName(){
		return tableName;
	}
	
	protected MODEL getNewModel(){
		MODEL model = null;

		try{
			// Object.clone makes a shallow copy, so reference fields are shared with the
			// prototype; a failed clone is logged and yields null.
			model = (MODEL)emptyModel.clone();
		}
		catch(Exception ex){
			Debug.e(ex);
		}
		
		return model;
	}
	
	@Override
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	
	/**
	 * Starts at the first row and steps once per row; a null model skips that row but the cursor
	 * still advances, and a fill error is logged while the partly filled model is still added. A
	 * null cursor leaves the list unchanged.
	 */
	public void createModels(Cursor c, List<MODEL> models){		
		if(c != null){
			c.moveToFirst();
			
			final int count = c.getCount();
			for(int i=0; i<count; i++) {
				final MODEL m = getNewModel();
				
				if(m!=null){
					try{
						m.fillModelFromDatabase(c);
					}
					catch(Exception e){
						Debug.e(e);
					}
					
					models.add(m);
				}
				
				c.moveToNext();
			}
		}
	}
	
	/**
	 * Create a Model based on a Cursor. Please note that this will move
	 * the cursor to its first row before reading the data.
	 * 
	 * @param c		Cursor with the data from the query
	 * @return		The created model
	 */
	public MODEL createModel(Cursor c) {
		MODEL model = null;
		
		if(c!=null){
			c.moveToFirst();
			
			// Only the first row is read; an empty cursor gives null.
			if(c.getCount()>0){
				model = getNewModel();
	
				try{
					model.fillModelFromDatabase(c);
				}
				catch(Exception e){
					Debug.e(e);
				}
			}
		}
		
		return model;
	}
	
	public List<MODEL> enrich(List<MODEL> list, int options) {
		for(MODEL model : list) {
			enrich(model,options);
		}
		
		return list;
	}
	
	/**
	 * Null options are skipped and the rest are ORed together, e.g. 1, null, 4 gives 5.
	 */
	public MODEL enrich(MODEL model, Integer... options) {
		int optionSum = 0;
		for (Integer i : options) {
			if(i!=null)
				optionSum = optionSum | i;
		}
		
		return enrich(model,optionSum);
	}
	
	/**
	 * The base version ignores the flags and returns the same model.
	 */
	public MODEL enrich(MODEL model, int options) {
		/*
		 * options is a bitwise OR (|) of enrich flags
		 */
		
		return model;
	}
	
	public List<MODEL> getAll() {
		List<MODEL> models = new Vector<MODEL>();
		
		Cursor c = null;
		try
		{
			String query = getCachedQuery(FUNCTIONS_GETALL);
			if(query == null)
			{
				query = String.format("SELECT %s FROM %s", db.getSelectString(getTableFields()),getTableName());
				putCachedQuery(FUNCTIONS_GETALL, query);
			}
			
			Debug.d("Executing getall query: " + query);
			// No arguments are passed, so the query's select list and table name come only from
			// the cached string.
			c = db.rawQuery(query);
			createModels(c,models);
		}
		finally
		{
			// Runs even if building or reading throws, so the cursor, null when the query failed,
			// reaches the background manager in every case.
			Application.getBackgroundManager().addCursor(c);
		}
		
		return models;
	}
	
	public MODEL getById(long id){
		MODEL model = null;
		Cursor c = null;
		try
		{
			String query = getCachedQuery(FUNCTIONS_GETBYID);
			if(query == null)
			{
				query = String.format("SELECT %s FROM %s WHERE id = ? LIMIT 1", db.getSelectString(getTableFields()),getTableName());
				putCachedQuery(FUNCTIONS_GETBYID, query);
			}
			
			// The id is bound to the single placeholder as its decimal string, e.g. 42 becomes
			// "42".
			c = db.rawQuery(query,""+id);
			
			model = createModel(c);
		}
		finally
		{
			Application.getBackgroundManager().addCursor(c);
		}
		return model;
	}
	
	public MODEL getRandomRecord()
	{
		MODEL model = null;
		Cursor c = null;
		
		try
		{
			String query = getCachedQuery(FUNCTIONS_GETRANDOMRECORD);
			if(query == null)
			{
				// The whole table is shuffled without a LIMIT, and createModel then keeps only the
				// first row.
				query = String.format("SELECT %s FROM %s ORDER BY RANDOM()",db.getSelectString(getTableFields()),getTableName());
				putCachedQuery(FUNCTIONS_GETRANDOMRECORD, query);
			}
			
			c = db.rawQuery(query,null);
			
			model = createModel(c);
		}
		finally
		{
			Application.getBackgroundManager().addCursor(c);
		}
		return model;
	}
	
	public boolean delete(long id){
		// True only when a row was removed; errors caught inside Database.delete give 0 and so
		// false.
		return db.delete(getTableName(),"id = ?",new String[]{""+id}) > 0;
	}
	
	public boolean deleteAll() {
		// A null where clause removes every row; an already empty table returns false.
		return db.delete(getTableName(),null,null) > 0;
	}
}
