/*
 * Contract for tracking a user event by action and label.
 */
package nl.obvorix.framework.app.helper;

public interface IGoogleAnalyticsHelper {

	public static final String TRACKER_ACTION_CLICK = "click";

	void trackEvent(String action, String label);

}
