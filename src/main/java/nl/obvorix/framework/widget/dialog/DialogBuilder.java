/*
 * Static registry that maps action codes to dialog builders. addBuilder stores a builder under its
 * getAction code and replaces any builder already stored there. build looks up the code and
 * delegates to that builder, throwing IllegalArgumentException for a code nobody registered.
 */
package nl.obvorix.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DialogBuilder {
	/**
	 * build accepts these codes only after a builder for each has been added.
	 */
	public static final int ACTION_WARING = 1;
	public static final int ACTION_ALERT = 2;
	public static final int ACTION_ERROR = 3;
	public static final int ACTION_NO_INTERNET_CONNECTION = 4;
	
	private DialogBuilder() {
		
	}
	
	private static Map<Integer, IDialogBuilder> actions = new HashMap<Integer, IDialogBuilder>();
	
	public static Dialog build(Context context, int action) throws Exception{
		IDialogBuilder db = actions.get(action);

		if (db == null) {
			throw new IllegalArgumentException("Action '" + action + "' is not defined!");
		}

		return db.build(context);
	}
	
	public static void addBuilder(IDialogBuilder db) {
		if (db == null) {
			throw new IllegalArgumentException("db is null, aborting.");
		}
		actions.put(db.getAction(), db);
	}	
}
