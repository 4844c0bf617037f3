/*
 * Shows the preference screen from R.xml.preferences and keeps its push-notification checkbox in
 * step with a stored boolean. A click saves the new checkbox value to shared preferences and
 * switches push on or off through PushManager. The static isPushNotificationsEnabled reads the
 * same stored value.
 */
package com.vallatec.nl.markets.turbo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.urbanairship.push.PushManager;

public class SettingsActivity extends PreferenceActivity {

    /**
     * Serves as both the preference key in the XML and the shared-preferences key, so the checkbox
     * and the stored flag stay linked.
     */
    private static final String PUSH_NOTIFICATION_ENABLED = "pushNotificationsEnabled";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        CheckBoxPreference pushNotificationsEnabled = (CheckBoxPreference) findPreference(PUSH_NOTIFICATION_ENABLED);
        // Starts from the stored value, which counts as enabled when nothing has been saved yet.
        pushNotificationsEnabled.setChecked(isPushNotificationsEnabled());
        pushNotificationsEnabled.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                CheckBoxPreference pushNotificationsEnabled = (CheckBoxPreference) preference;
                SharedPreferences.Editor editor = Application.getPreferencesEditor();
                // A checkbox preference toggles its value before calling the click listener, so
                // isChecked already holds the new state.
                editor.putBoolean(PUSH_NOTIFICATION_ENABLED, pushNotificationsEnabled.isChecked());
                editor.commit();
                
                if(pushNotificationsEnabled.isChecked()) {
                    PushManager.enablePush();
                } else {
                    PushManager.disablePush();
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * Check if push notifications are already enabled, as stored in the SharedPreferences
     * 
     * @return {@code true} when notifications are turned on, otherwise {@code false}
     */
    public static boolean isPushNotificationsEnabled() {
        return Application.getPreferences().getBoolean(PUSH_NOTIFICATION_ENABLED, true);
    }
}
