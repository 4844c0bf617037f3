/*
 * Stand-in for the analytics SDK's tracker, which can't be had here: it keeps the session state
 * and counts what would be sent, and sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private String accountId;
	private int pending;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Ignores dispatchPeriod, unlike the real tracker, which dispatches on that period itself.
	 */
	public synchronized void startNewSession(String accountId, int dispatchPeriod, Context context) {
		this.accountId = accountId;
	}

	public synchronized void stopSession() {
		accountId = null;
		pending = 0;
	}

	public void setDebug(boolean debug) {
	}

	public void setProductVersion(String name, String version) {
	}

	public boolean setCustomVar(int index, String name, String value, int scope) {
		return index >= 1 && index <= 5;
	}

	public synchronized void trackPageView(String page) {
		pending++;
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		pending++;
	}

	public synchronized boolean dispatch() {
		boolean sent = accountId != null && pending > 0;
		pending = 0;
		return sent;
	}
}
