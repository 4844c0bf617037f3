/*
 * Records the display density in DPI as an analytics custom variable in the given slot, reading
 * metrics from the activity's default display.
 */
package nl.obvorix.framework.app.helper;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

@SuppressWarnings("deprecation")
class ApplicationSpecificSDK4 {
		
		private ApplicationSpecificSDK4(){
			
		}

		public static final void setCustomVars(Activity activity, GoogleAnalyticsTracker tracker, int c){
			DisplayMetrics metrics = new DisplayMetrics();	
		    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		    // The slot increment here stays local, so callers advance their own counter.
		    tracker.setCustomVar(c++, "DPI", new StringBuilder().append(metrics.densityDpi).toString(), 1);
		}
}
