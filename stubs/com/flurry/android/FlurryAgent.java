// Stand-in for the Flurry analytics agent, a service that is not rebuilt: it logs what it is handed.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	static final String TAG = "FlurryAgent";

	public static void setLogEnabled(boolean enabled) {
		Log.i(TAG, "setLogEnabled " + enabled);
	}

	public static void init(Context context, String apiKey) {
		// Only logs the key; the real agent starts up here.
		Log.i(TAG, "init " + apiKey);
	}

	public static void onStartSession(Context context) {
		Log.i(TAG, "onStartSession");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession");
	}

	public static void logEvent(String eventName) {
		Log.i(TAG, "logEvent " + eventName);
	}
}
