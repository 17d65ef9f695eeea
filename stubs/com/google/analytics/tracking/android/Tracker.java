/*
 * Stand-in for the Google Analytics SDK's Tracker: each hit is recorded in the log under the tag
 * "GAV2".
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendView(String screenName) {
		Log.i("GAV2", trackingId + " view " + screenName);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i("GAV2", trackingId + " event " + category + "/" + action + "/" + label + "/" + value);
	}
}
