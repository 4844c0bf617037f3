/*
 * Checks that code runs on a thread of the application's background manager: if the manager knows
 * no task for the current thread, an IllegalStateException is thrown.
 */
package nl.obvorix.framework.util;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.threading.CustomRunnable;

public class ThreadUtil {

	public static final void checkIfRunInBackground() {
		CustomRunnable task = Application.getBackgroundManager().getTaskByThread(Thread.currentThread());
		if (task == null) {
			throw new IllegalStateException("You have executed a piece of code that should run on a background thread from the background manager. Even Chuck Norris is unable to run that piece of code on the UI-Thread so why do you think that you can?");
		}			
	}	
}
