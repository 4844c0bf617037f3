/*
 * Stand-in for the push SDK's push manager, which can't be had here: it keeps the receiver class
 * and whether push is on, and tells the receiver when push is switched on (the device is then
 * registered under its push id); no message is ever received.
 */
package com.urbanairship.push;

import android.app.Application;
import android.content.Intent;

import com.urbanairship.UAirship;

public class PushManager {
	public static final String ACTION_REGISTERED = "com.urbanairship.push.REGISTERED";

	private static final PushManager INSTANCE = new PushManager();

	private final PushPreferences preferences = new PushPreferences();
	private Class<?> intentReceiver;

	public static PushManager shared() {
		return INSTANCE;
	}

	public void setIntentReceiver(Class<?> receiver) {
		intentReceiver = receiver;
	}

	public PushPreferences getPreferences() {
		return preferences;
	}

	public static void enablePush() {
		INSTANCE.preferences.store().edit().putBoolean(PushPreferences.ENABLED, true).commit();
		if (INSTANCE.intentReceiver != null) {
			Application app = UAirship.getApplication();
			// Sent at once here; the real SDK sends it after registering.
			app.sendBroadcast(new Intent(ACTION_REGISTERED).setClass(app, INSTANCE.intentReceiver));
		}
	}

	public static void disablePush() {
		INSTANCE.preferences.store().edit().putBoolean(PushPreferences.ENABLED, false).commit();
	}
}
