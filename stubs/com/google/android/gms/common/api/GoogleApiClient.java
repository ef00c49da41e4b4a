// Stand-in for Google Play services' API client; the sign-in service is not rebuilt.
// No player is signed in on the device until one picks an account on the sign-in screen
// (chooseAccount, which a test or a run standing for the player calls). Until then connect()
// fails with SIGN_IN_REQUIRED and a resolution that opens the sign-in screen. Callbacks come on
// the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";

	private static String deviceAccount;

	/** The player picks an account on the sign-in screen; null leaves the device signed out. */
	public static void chooseAccount(String displayName) {
		deviceAccount = displayName;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connecting;
	private String account;

	GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void connect() {
		if (connecting || isConnected())
			return;
		connecting = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!connecting)
				return; // disconnected meanwhile
			connecting = false;
			if (deviceAccount == null) {
				failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
						new Intent(ACTION_SIGN_IN)));
			} else {
				account = deviceAccount;
				callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		connecting = false;
		account = null;
	}

	public boolean isConnected() {
		return account != null;
	}

	/** The stand-in's own: the account this client is connected as, or null. */
	public String getConnectedAccount() {
		return account;
	}

	public static final class Builder {
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		/**
		 * The context is ignored in this stub, while the Play services Builder keeps it for the
		 * client it builds.
		 */
		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		/**
		 * The api is dropped in this stub, unlike Play services, whose Builder adds each requested
		 * API to the client it builds.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks, failedListener);
		}
	}
}
