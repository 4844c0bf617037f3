package nl.obvorix.framework.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import nl.obvorix.framework.app.helper.ActivityServant;
import nl.obvorix.framework.app.helper.IActivityServant;

/**
 * This is the correct {@link android.app.Activity}. Inherit from this {@link android.app.Activity} to make the correct interaction
 * between classes possible. <br />
 * Specific events can be tracked in Google Analytics via the trackEvent method.
 *
 * @see ActivityServant
 *
 */
public class Activity extends android.app.Activity implements IActivity {

    /**
     * The {@link ActivityServant} for this {@link android.app.Activity}.
     */
    private final IActivityServant activityServant;

    /**
     * Create a new {@link Activity}
     */
    public Activity() {
        // The servant is bound to this activity at construction, before any lifecycle callback, so
        // every override below can delegate to it.
        activityServant = new ActivityServant(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the platform onCreate so the activity is fully initialised before the servant
        // sees it.
        activityServant.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The servant runs before super.onResume, so its resume work precedes the platform's.
        activityServant.onResume();
        super.onResume();
    }

    @Override
    public void finish() {
        // The platform finish is issued first, then the servant acts on the finishing activity.
        super.finish();
        activityServant.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityServant.onDestroy();
    }

    @Override
    protected void onPause() {
        // The servant pauses before the platform pause, mirroring onResume.
        activityServant.onPause();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityServant.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int setCrossActivityObject(Object obj) {
        // Returns a pointer to hand to the next activity; reading it back is meant to happen once.
        return activityServant.setCrossActivityObject(obj);
    }

    @Override
    public Object getCrossActivityObject(int pointer) {
        return activityServant.getCrossActivityObject(pointer);
    }

    @Override
    public void trackEvent(String action, String label) {
        activityServant.trackEvent(action, label);
    }

    protected SharedPreferences getActivitySavedPreferences() {
        return activityServant.getActivitySavedPreferences();
    }

    protected SharedPreferences.Editor getActivitySavedValuesEditor() {
        return activityServant.getActivitySavedValuesEditor();
    }

}
