/*
 * Stand-in for the push SDK's preferences, which can't be had here: the push id of this install,
 * made once and kept in the stand-in's own preferences file.
 */
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.UAirship;

import java.util.UUID;

public class PushPreferences {
	static final String FILE = "com.urbanairship.push";
	static final String PUSH_ID = "pushId";
	static final String ENABLED = "enabled";

	SharedPreferences store() {
		return UAirship.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public synchronized String getPushId() {
		String id = store().getString(PUSH_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			store().edit().putString(PUSH_ID, id).commit();
		}
		return id;
	}
}
