/*
 * Concrete database named "framework" at schema version 1, whose initTables adds no factories.
 */
package nl.obvorix.framework.database;

import android.content.Context;

import java.util.List;

public class FrameworkDb extends Database {
	public static final String DB_NAME = "framework";
	
	protected static int FACTORY_INDEX = 0;

	/**
	 * Takes the counter's value 0, then increments it, so a next constant declared this way gets
	 * 1.
	 */
	public static final int FACTORY_PATH_PREDICTION	= FACTORY_INDEX++;
	
	public FrameworkDb(Context context) {
		super(DB_NAME,1,context);
	}

	@Override
	public void initTables(List<IFactory> factories) {
		super.initTables(factories);
	}
}
