package com.google.android.apps.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics tracker library (not served by a registry): it keeps the app's
 * calls working and sends nothing anywhere. Only the members the app calls are here.
 */
public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void start(String accountId, Context context) {
	}

	public void trackPageView(String pageUrl) {
	}

	/**
	 * Empty here, while the library stores each event for a later dispatch.
	 */
	public void trackEvent(String category, String action, String label, int value) {
	}

	public void stop() {
	}
}
