/*
 * Sends the insert, delete, update and unknown-action callbacks into one commonOperation, for
 * subclasses that react the same way to any database change.
 */
package nl.obvorix.framework.widget.adapter;

import nl.obvorix.framework.database.AbstractDatabaseDataChangeListener;

public abstract class CommonDatabaseDataChangeListener extends AbstractDatabaseDataChangeListener {
	
	@Override
	public void onInsert() {
		commonOperation();
	}
	
	@Override
	public void onDelete() {
		commonOperation();
	}
	
	@Override
	public void onUpdate() {
		commonOperation();		
	}
	
	@Override
	public void onUnknownAction() {
		commonOperation();
	}
	
	protected abstract void commonOperation();
}
