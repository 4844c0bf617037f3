/*
 * Event tracking that sends nothing and only writes a debug log line with the action and label.
 */
package nl.obvorix.framework.app.helper;

import nl.obvorix.framework.util.Debug;

public class NullGoogleAnalyticsHelper implements IGoogleAnalyticsHelper {

	@Override
	public void trackEvent(String action, String label) {
		Debug.d("Could not track event. Action:" + action + " || label=" + label);

	}

}
