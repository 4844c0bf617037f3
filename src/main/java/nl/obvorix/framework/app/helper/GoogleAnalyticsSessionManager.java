package nl.obvorix.framework.app.helper;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import nl.obvorix.framework.app.Application;

/**
 * Keeps one tracker session open while any activity of the application lives: the first
 * activity starts it with the application's key and dispatch interval, the last one stops it.
 */
public class GoogleAnalyticsSessionManager {
	private static GoogleAnalyticsSessionManager instance;

	private int activityCount = 0;

	public static synchronized GoogleAnalyticsSessionManager getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsSessionManager();
		}
		return instance;
	}

	public synchronized void incrementActivityCount(android.app.Application application) {
		// The session starts only on the step from 0 to 1.
		if (activityCount == 0) {
			GoogleAnalyticsTracker.getInstance().startNewSession(Application.getAnalyticsKey(),
					Application.getGoogleAnalyticsDispatchInterval(), application);
		}
		activityCount++;
	}

	public synchronized void decrementActivityCount() {
		// An unmatched decrement keeps the count at 0 and calls stopSession again.
		activityCount = Math.max(0, activityCount - 1);
		if (activityCount == 0) {
			GoogleAnalyticsTracker.getInstance().stopSession();
		}
	}
}
