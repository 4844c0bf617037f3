/*
 * Turns push notifications off and on again with the settings check box. After each tap it checks
 * that three places agree: the box itself, the app's "pushNotificationsEnabled" preference, and
 * the "enabled" flag that PushManager.enablePush and disablePush write to the
 * "com.urbanairship.push" preferences file.
 */
package com.vallatec.nl.markets.turbo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTestBase {

    private static final String PUSH = "Push notifications for alerts";

    @Test
    public void theHomeSettingsCheckBoxTurnsPushOffAndOn() {
        HomeActivity home = launchHome();
        // Push starts out enabled, so the first tap must turn it off.
        assertTrue(pushSdkEnabled());
        click(home, "Settings");
        SettingsActivity settings = next(home);
        CheckBoxPreference box = (CheckBoxPreference) settings.findPreference("pushNotificationsEnabled");
        assertTrue(box.isChecked());

        tap(settings, PUSH);
        assertFalse(box.isChecked());
        // The default here is true, so false can only come from a stored false.
        assertFalse(Application.getPreferences().getBoolean("pushNotificationsEnabled", true));
        assertFalse(pushSdkEnabled());
        waitForText(settings, "Off: you receive no notifications for alerts");

        tap(settings, PUSH);
        assertTrue(box.isChecked());
        // The default here is false, so true can only come from a stored true.
        assertTrue(Application.getPreferences().getBoolean("pushNotificationsEnabled", false));
        assertTrue(pushSdkEnabled());
    }

    private static boolean pushSdkEnabled() {
        // Reads the same preferences file and key that PushManager writes. A missing key reads as
        // disabled.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE)
                .getBoolean("enabled", false);
    }
}
