/*
 * getTracker returns a fresh Tracker and ignores the id.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's entry point. Nothing is sent anywhere.
 */
public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker();
	}
}
