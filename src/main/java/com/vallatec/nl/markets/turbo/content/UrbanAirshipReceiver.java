package com.vallatec.nl.markets.turbo.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.PushManager;
import com.vallatec.nl.markets.turbo.util.TurboUpdater;

/**
 * Receives the push SDK's intents. Once the device is registered, its push id is checked
 * periodically, so that the alerts on the server follow a changed id.
 */
public class UrbanAirshipReceiver extends BroadcastReceiver {

	/**
	 * Interval handed to the updater for the push-id check, in the updater's unit.
	 */
	public static final long PHONE_ID_CHECK_INTERVAL = 15000;

	/**
	 * The updater's id of the running check; null until the first registration.
	 */
	private static Integer phoneIdCheck;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Push may be switched on again later; the check that runs already goes on.
		if (PushManager.ACTION_REGISTERED.equals(intent.getAction()) && !TurboUpdater.getInstance().isTaskRunning(phoneIdCheck)) {
			// Registering again while this task runs adds no second check.
			phoneIdCheck = TurboUpdater.getInstance().addUpdatePhoneIdTask(PHONE_ID_CHECK_INTERVAL);
		}
	}
}
