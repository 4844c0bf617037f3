/*
 * Recycles UrlConnector objects and, as the listener each connector registers on creation, tracks
 * running connectors and warns when the internet is gone. A connect failure, an interrupted
 * download or a DISCONNECTED state calls showdialog. It waits one second on a Timer thread and, if
 * the current activity still sees no network, posts message 0 so the handler builds the
 * no-internet dialog. Dismissing it posts message 1, which calls setDialogClosed; the volatile
 * flags keep one check pending and one dialog up at a time.
 */
package nl.obvorix.framework.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.Recycler;
import nl.obvorix.framework.widget.dialog.DialogBuilder;

public class ConnectionManager extends Recycler<UrlConnector> implements
		IUrlConnectorListener {

	private static ConnectionManager instance;
	
	private boolean notificationEnabled = true;
	/**
	 * Set when a dialog is posted and cleared only on CONNECTED; while set, a new dialog waits for
	 * the close timeout.
	 */
	private volatile boolean errorDialogShown = false;
	private volatile boolean errorDialogVisible = false;
	private volatile boolean timerActive = false;
	private static volatile long errorDialogClosedTimeStamp = 0;
	private List<UrlConnector> tasksRunning;
	private long lastTimeConnected;
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that first initialises
	 * this class, so the dialog is built on that thread.
	 */
	private static final InternalHandler internalHandler = new InternalHandler();
	
	private ConnectionManager() {
		this.tasksRunning = new Vector<UrlConnector>();
		this.lastTimeConnected = System.currentTimeMillis();
		// register with the background manager as a recyclable
		Application.getBackgroundManager().addRecyclable(this);
	}

	public static synchronized ConnectionManager getInstance()
	{
		if (ConnectionManager.instance == null)
		{
			ConnectionManager.instance = new ConnectionManager();
		}
		
		return ConnectionManager.instance;
	}
	
	@Override
	protected UrlConnector constructNewRecyclable() {
		return new UrlConnector();
	}

	@Override
	public void onConnect(UrlConnector uc) {
		this.tasksRunning.add(uc);
	}

	@Override
	public void onDownload(UrlConnector uc, long bytesDownloaded, long totalBytes) { }

	@Override
	public void onDownloadComplete(UrlConnector uc) {
		this.tasksRunning.remove(uc);
	}
	
	@Override
	public void onError(UrlConnector uc, int error) {
		this.tasksRunning.remove(uc);
		// Protocol, upload and aborted errors only drop the connector; no dialog follows.
		if (error == ERROR_COULD_NOT_CONNECT || error == ERROR_DOWNLOAD_INTERRUPTED)
		{
			showdialog();
		}
	}
	
	private synchronized void showdialog() {
		if(notificationEnabled == false) {
			return;
		}
		// Example: closed at clock 1000 with a timeout of 5000, a repeat check is scheduled only
		// once the clock passes 6000; the first dialog needs no wait.
		if (errorDialogShown == false || errorDialogClosedTimeStamp + Application.NO_INTERNET_CONNECTION_DIALOG_TIMEOUT < System.currentTimeMillis()) {
			if (errorDialogVisible == false && timerActive == false) {
				// Set under the method lock and cleared by the timer thread, so at most one
				// connectivity check is pending.
				timerActive = true;
				// wait for 1 sec and check the connection again, so that the error dialog isnt shown for a too short loss of connection
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
							@Override
							public void run() {
								Activity activity = Application.getActivity();
								// With no activity no dialog is shown, but a later error can
								// schedule a new check.
								if(activity != null) {
									ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
									if(cm.getActiveNetworkInfo() == null || cm.getActiveNetworkInfo().getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
										// Both flags are set before posting, so errors arriving
										// while the dialog is up schedule nothing.
										errorDialogShown = true;
										errorDialogVisible = true;
										Message message = internalHandler.obtainMessage(0, null);
										message.sendToTarget();		
									}
								}
								timerActive = false;
								// Cancelling ends the Timer's thread once its single task has run.
								timer.cancel();
							}
						}, 1000);
			}
		}
	}
	
	public void changedNetworkState(NetworkInfo.DetailedState detailedNetworkState) {
		if(detailedNetworkState == NetworkInfo.DetailedState.DISCONNECTED) {
			showdialog();
		} else if(detailedNetworkState == NetworkInfo.DetailedState.CONNECTED) {
			// Re-arms the dialog for the next disconnection; other states are ignored.
			errorDialogShown = false;
			lastTimeConnected = System.currentTimeMillis(); 
		}
	}
	
	public void setDialogClosed() {
		errorDialogVisible = false;
		errorDialogClosedTimeStamp = System.currentTimeMillis();
	}
	
	public long getLastTimeConnected() {
		return lastTimeConnected;
	}
	
	private static final class InternalHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					Dialog d = DialogBuilder.build(Application.getActivity(), DialogBuilder.ACTION_NO_INTERNET_CONNECTION);
					// On dismissal the dialog sends message 1 here, which records the close.
					d.setDismissMessage(this.obtainMessage(1, null));
					d.show();
				} catch(Exception e) {
					// No dialog is up, so a later error may show one.
					ConnectionManager.getInstance().setDialogClosed();
					Debug.e(e);
				}				
				break;				
			case 1:
				ConnectionManager.getInstance().setDialogClosed();
			}
		}
		
	}
	
}
