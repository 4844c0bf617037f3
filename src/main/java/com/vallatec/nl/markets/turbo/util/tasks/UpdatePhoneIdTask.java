/*
 * Guards the whole task with a chain of checks: the push manager must report a non-empty push id,
 * the "turbo" database must exist, it must hold an alert factory, and an oldest alert must be
 * stored. Each missing step is only logged and ends the run. When the ids differ, the server call
 * is asynchronous. Local alerts are rewritten only inside its callback, after a non-null reply.
 */
package com.vallatec.nl.markets.turbo.util.tasks;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.database.TurboDb;
import com.vallatec.nl.markets.turbo.factory.AlertFactory;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.util.service.alert.AlertServiceHelper;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.GenericCallbackAdapter;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.StringUtils;

/**
 * 
 * Check if urban airship returns a different phone id (push id) than the one
 * stored with the oldest alert. If it is different then call the alert service
 * with the old and new push id and update the local old alerts.
 * 
 */
public class UpdatePhoneIdTask extends CustomRunnable
{
	@Override
	public void runCode()
	{
		final PushPreferences pPrefs = PushManager.shared().getPreferences();
		final String currentPushId = pPrefs.getPushId();

		if (!StringUtils.isEmpty(currentPushId))
		{
			final TurboDb db = (TurboDb)Application.getDatabase("turbo");
			if (db != null)
			{
				// The factory is looked up by the key 1 and cast, so any other type stored under
				// that key throws ClassCastException here.
				final AlertFactory alertFactory = (AlertFactory)db.getFactory(1);
				if (alertFactory != null)
				{
					final AlertModel alert = alertFactory.getOldestAlert();
					if (alert != null)
					{
						final String originalPushId = alert.getPushId();
						// currentPushId is non-empty at this point, so calling equals on it also
						// works when the alert has no push id; a missing id counts as a change.
						if (currentPushId.equals(originalPushId) == false)
						{
							AlertServiceHelper.updateDevice(originalPushId, currentPushId, new GenericCallbackAdapter<Integer>(){
								@Override
								public void executeCallback(Integer responseData)
								{
									// A null reply leaves the local alerts on the old id, so the
									// next run finds the same mismatch and repeats the server
									// call.
									if (responseData != null)
									{
										Debug.d("The phone identifier was changed succesfully on the server, also change locally");
										alertFactory.updatePushIds(currentPushId);
									}
									else
									{
										Debug.e("Unable to change the phone identifier, old alerts may not be sent to this phone!");
									}
								}
							});
						}
					}
					else
					{
						Debug.d("There are no alerts yet, we can cancel the check");
					}
				}
				else
				{
					Debug.e("The alert factory has not been created yet");
				}
			}
			else
			{
				Debug.e("There is no database");
			}
		}
		else
		{
			Debug.e("Currently there is no push identifier associated to the manager");
		}
	}
}
