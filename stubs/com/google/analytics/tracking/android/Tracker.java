/*
 * sendEvent's body is empty.
 */
package com.google.analytics.tracking.android;

/**
 * Stand-in for the analytics SDK's tracker. Events are dropped.
 */
public class Tracker {

	public void sendEvent(String category, String action, String label, Long value) {
	}
}
