/*
 * Preference screen that hands its create, resume, finish and destroy steps and its event tracking
 * to an ActivityServant built for it at construction.
 */
package nl.obvorix.framework.app;

import android.os.Bundle;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import nl.obvorix.framework.app.helper.ActivityServant;

public class PreferenceActivity extends android.preference.PreferenceActivity {

    private GoogleAnalyticsTracker tracker;
    private ActivityServant activitySurvant;

    public PreferenceActivity() {
        activitySurvant = new ActivityServant(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitySurvant.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The servant's resume runs before the platform's resume, while in create, finish and
        // destroy it runs after the super call.
        activitySurvant.onResume();
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        activitySurvant.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activitySurvant.onDestroy();
    }

    public void trackEvent(String action, String label) {
        activitySurvant.trackEvent(action, label);
    }
}
