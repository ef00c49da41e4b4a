/*
 * Keeps one shared instance that shows short toasts and forwards events to Flurry analytics
 * through a stored Context; setContext must run before showMessage or either session method, as
 * each hands that field straight on.
 */
package com.melvomex.pluginutils;

import android.content.Context;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

public class Main {
	private static Main instance;
	private Context context;

	/**
	 * Each construction replaces the shared instance.
	 */
	public Main() {
		Main.instance = this;
	}

	public static Main instance() {
		if (Main.instance == null) {
			Main.instance = new Main();
		}
		return Main.instance;
	}

	public void logFLurryEvent(String eventName) {
		FlurryAgent.logEvent(eventName);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void showMessage(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void startFlurrySession(String apiKey) {
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.init(context, apiKey);
		FlurryAgent.onStartSession(context);
	}

	public void stopFLurrySession() {
		FlurryAgent.onEndSession(context);
	}
}
