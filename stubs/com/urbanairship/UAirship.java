/*
 * Stand-in for the push SDK's entry point, which can't be had here: take-off keeps the
 * application for the push manager; nothing is sent anywhere.
 */
package com.urbanairship;

import android.app.Application;

public class UAirship {
	private static Application application;

	public static void takeOff(Application app, AirshipConfigOptions airshipOptions) {
		application = app;
	}

	public static Application getApplication() {
		return application;
	}
}
