/*
 * Performs the shared lifecycle work for an activity that delegates to it: window pixel format,
 * analytics session counting and custom variables, page-view and event tracking queued on the
 * application's background manager, start and stop reports to Application, and a preferences file
 * named after the activity class. Analytics work runs only when Application reports analytics
 * enabled.
 */
package nl.obvorix.framework.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import nl.obvorix.framework.app.ActivityTransitionManager;
import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.app.IntentValueRegister;
import nl.obvorix.framework.threading.CustomRunnable;

public class ActivityServant implements IActivityServant {	

	private Activity activity;

	public ActivityServant(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Window w = activity.getWindow();
		w.setFormat(PixelFormat.RGBA_8888);

        if(Application.isAnalyticsEnabled()){
            GoogleAnalyticsSessionManager.getInstance().incrementActivityCount(activity.getApplication());
            GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();	
            tracker.setDebug(Application.isAnalyticsDebugEnabled());
            tracker.setProductVersion(Application.getAnalyticsProductName(), Application.getAnalyticsProductVersion());			
            // Custom-variable slot counter: with SDK 4 or later DPI takes slot 1, name slot 2 and
            // version slot 3; otherwise, or if the SDK string fails to parse, name and version
            // take slots 1 and 2.
            int c = 1;
            try {
				if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 4) {
				    // The helper fills slot 1 with DPI; the calls below take the next slots.
				    ApplicationSpecificSDK4.setCustomVars(activity, tracker, c++);
				}
			} catch (Exception e) {
			
			}           
            tracker.setCustomVar(c++, "APPLICATION.NAME",
            		Application.getAnalyticsProductName(), 1);
            tracker.setCustomVar(c++, "APPLICATION.VERSION",
            		Application.getAnalyticsProductVersion(), 1);			
        }
        Application.startedNewActivity(activity);

	}

	@Override
	public int setCrossActivityObject(Object obj) {
		return IntentValueRegister.getInstance().put(obj);
	}

	@Override
	public Object getCrossActivityObject(int pointer) {
		return IntentValueRegister.getInstance().get(pointer);
	}

    @Override
    public void onResume(){
        if(Application.isAnalyticsEnabled()){
            // The page view is queued with the activity's local class name as its path, so it is
            // tracked off the calling thread.
            Application.getBackgroundManager().addTask(0, new CustomRunnable(){
                @Override
                public void runCode(){
                    GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
                    tracker.trackPageView("/" + activity.getLocalClassName());
                }
            });
        }
        Application.startedNewActivity(activity);
        // Cross-activity objects live in this same singleton register, which is cleared on every
        // resume after the start is reported.
        IntentValueRegister.getInstance().clear();
    }

    @Override
    public void onPause(){
        Application.stoppedActivity();
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	Application.startedNewActivity(activity);
	}

	@Override
	public void finish() {
		ActivityTransitionManager.getInstance().finishActivity(activity);
	}

	@Override
	public void onDestroy() {
		// Dispatches pending hits and lowers the activity count raised in onCreate.
		if(Application.isAnalyticsEnabled()){
            GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();	
            tracker.dispatch();

            GoogleAnalyticsSessionManager.getInstance().decrementActivityCount();
        }
	}

	@Override
	public void trackEvent(final String action, final String label){
		if(Application.isAnalyticsEnabled()){
			// Action and label travel through the runnable's args and are read back as args[0] and
			// args[1]; the category is the activity's class toString and the value is 0.
			Application.getBackgroundManager().addTask(0, new CustomRunnable(action, label){	
				@Override
				public void runCode() {
					GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();	
					tracker.trackEvent(activity.getClass().toString(), (String)args[0], (String)args[1], 0);
				}
			});
		}
	}

    @Override
	public SharedPreferences getActivitySavedPreferences(){
        // Each activity class gets its own private preferences file, named by its class toString.
        return activity.getSharedPreferences(activity.getClass().toString(), Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences.Editor getActivitySavedValuesEditor() {
            SharedPreferences pref = getActivitySavedPreferences();
            return pref.edit();
    }
}
