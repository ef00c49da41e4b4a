// Stand-in for a Google Analytics tracker: it logs each hit it sends with its tracking id and
// the screen name set on it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		// Only logs; the real tracker dispatches the hit.
		Log.i("Tracker", trackingId + " screen=" + screenName + " " + hit);
	}
}
