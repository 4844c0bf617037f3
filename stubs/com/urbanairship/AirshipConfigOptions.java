/*
 * Stand-in for the push SDK's configuration, which can't be had here: the options the app sets.
 */
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {
	public String c2dmSender;
	public String transport;
	public boolean inProduction;

	/**
	 * Reads no airshipconfig.properties, unlike the real SDK.
	 */
	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		return new AirshipConfigOptions();
	}
}
