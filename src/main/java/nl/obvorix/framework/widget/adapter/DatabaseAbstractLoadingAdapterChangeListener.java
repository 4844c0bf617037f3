/*
 * Reloads a loading adapter whenever the database reports any kind of change. Each callback sends
 * an empty message to an internal Handler, whose handleMessage calls adapter.loadDataSet. The
 * reload therefore runs on the thread whose Looper the handler was bound to when this listener was
 * created.
 */
package nl.obvorix.framework.widget.adapter;

import android.os.Handler;
import android.os.Message;

import nl.obvorix.framework.database.AbstractDatabaseDataChangeListener;

public class DatabaseAbstractLoadingAdapterChangeListener extends AbstractDatabaseDataChangeListener {
	/**
	 * The no-argument Handler binds to the creating thread's Looper, so this listener must be
	 * constructed on a thread that has one.
	 */
	private final InternalHandler sHandler = new InternalHandler();
	private AbstractLoadingAdapter<?> adapter;
	
	public DatabaseAbstractLoadingAdapterChangeListener(
			AbstractLoadingAdapter<?> adapter) {
		

		if (adapter == null) {
			throw new IllegalArgumentException("adapter is null, aborting.");
		} 
		this.adapter = adapter;
	}

	@Override
	public void onUpdate() {
		Message m = sHandler.obtainMessage();
	    m.sendToTarget();	
	}
	
	@Override
	public void onUnknownAction() {
		Message m = sHandler.obtainMessage();
	    m.sendToTarget();
	}


	@Override
	public void onInsert() {
		Message m = sHandler.obtainMessage();
	    m.sendToTarget();
	}

	@Override
	public void onDelete() {
		Message m = sHandler.obtainMessage();
	    m.sendToTarget();
	}
	
    private class InternalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
		    adapter.loadDataSet();
        }
    }
}
