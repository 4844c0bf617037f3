/*
 * Base for row-backed models: subclasses fill themselves from a cursor and list their columns, and
 * clone gives shallow copies.
 */
package nl.obvorix.framework.database;

import android.database.Cursor;

public abstract class Model implements Cloneable  {
	public Model() {
		super();
	}
	
	public abstract void fillModelFromDatabase(Cursor c);

	public abstract String[] getFields(); 
	
	@Override
	protected Model clone() throws CloneNotSupportedException {
		return (Model)super.clone();
	}
}
