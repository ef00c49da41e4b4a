/*
 * setup must run before connect, signOut, reconnectClient, onStop or onActivityResult, because
 * they all use the client it builds. Sign-in starts either silently from onStart or through
 * beginUserInitiatedSignIn. A failed connection is resolved only when mUserInitiatedSignIn is set;
 * the resolution screen is started with RC_RESOLVE and mExpectingResolution is set. The host
 * activity must pass its results to onActivityResult: RESULT_OK connects again, and any other
 * result ends in giveUp. Every outcome reaches the listener through notifyListener, and giveUp
 * also keeps the reason for getSignInError.
 */
package com.sdk.unity.google.gamecenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Signs the player in to Play Games through a GoogleApiClient and reports the outcome to a
 * GameHelperListener. onStart connects and onStop disconnects; a failure is resolved (the
 * sign-in screen) only during a sign-in that the user asked for.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * onSignInSucceeded is called from onConnected, or at once from beginUserInitiatedSignIn when
	 * already connected. onSignInFailed is called only from giveUp.
	 */
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/** Why sign-in failed: the service's error code and the resolution's activity result code. */
	public static class SignInFailureReason {
		/**
		 * Stands in the reason when sign-in was given up without any resolution screen, so no
		 * activity result exists.
		 */
		public static final int NO_ACTIVITY_RESULT_CODE = -100;
		int mServiceErrorCode;
		int mActivityResultCode;

		public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			mServiceErrorCode = serviceErrorCode;
			mActivityResultCode = activityResultCode;
		}

		@Override
		public String toString() {
			return "SignInFailureReason(serviceErrorCode:" + mServiceErrorCode + ", activityResultCode:"
					+ mActivityResultCode + ")";
		}
	}

	/**
	 * These are bit flags and may be combined with OR. For example, CLIENT_GAMES | CLIENT_PLUS = 3
	 * makes setup add both Games.API and Plus.API.
	 */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	// Request code of the resolution; 0 and 1 are the app's own.
	static final int RC_RESOLVE = 9001;
	static final String TAG = "GameHelper";

	Activity mActivity;
	int mRequestedClients;
	boolean mDebugLog = false;
	GoogleApiClient mGoogleApiClient;
	GameHelperListener mListener;
	/**
	 * True only from beginUserInitiatedSignIn until the connection succeeds or is given up. It is
	 * the only thing that allows onConnectionFailed to open the sign-in screen.
	 */
	boolean mUserInitiatedSignIn = false;
	/**
	 * True while the resolution screen is open. It keeps onStart from connecting again underneath
	 * it.
	 */
	boolean mExpectingResolution = false;
	/**
	 * The last failure seen. onActivityResult reads its error code when the screen is cancelled,
	 * so it relies on the failure that opened the screen having set it.
	 */
	ConnectionResult mConnectionResult;
	SignInFailureReason mSignInFailureReason;
	/**
	 * Taken from the connection hint. It is never cleared, so a later connection without a hint
	 * keeps the old id.
	 */
	String mInvitationId;

	public GameHelper(Activity activity, int requestedClients) {
		mActivity = activity;
		mRequestedClients = requestedClients;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	void debugLog(String message) {
		if (mDebugLog)
			Log.d(TAG, message);
	}

	/**
	 * Passes this object as both the connection and the failure callbacks, so onConnected and
	 * onConnectionFailed receive every outcome of this client.
	 */
	public void setup(GameHelperListener listener) {
		mListener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
		if ((mRequestedClients & CLIENT_GAMES) != 0)
			builder.addApi(Games.API);
		if ((mRequestedClients & CLIENT_PLUS) != 0)
			builder.addApi(Plus.API);
		mGoogleApiClient = builder.build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		// Returns false rather than throwing when setup has not run yet.
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn");
		// Already connected: success is reported at once, and the user-initiated flag stays
		// unchanged.
		if (isSignedIn()) {
			notifyListener(true);
			return;
		}
		mUserInitiatedSignIn = true;
		connect();
	}

	public void connect() {
		mGoogleApiClient.connect();
	}

	public void signOut() {
		debugLog("signOut");
		// Games.signOut needs a connected client, but disconnect runs in every case.
		if (isSignedIn())
			Games.signOut(mGoogleApiClient);
		mGoogleApiClient.disconnect();
	}

	/** Connects again without the sign-in screen. */
	public void reconnectClient() {
		// With the flag cleared, a failure on this reconnect goes straight to giveUp instead of
		// opening the sign-in screen.
		mUserInitiatedSignIn = false;
		mGoogleApiClient.disconnect();
		connect();
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		// While the sign-in screen is open, its result decides what comes next.
		if (!mExpectingResolution)
			connect();
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	/**
	 * Results with other request codes are ignored, so the app's own results pass through
	 * untouched. A cancel, for example result 0 after error 4, gives
	 * SignInFailureReason(serviceErrorCode:4, activityResultCode:0).
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_RESOLVE)
			return;
		mExpectingResolution = false;
		if (resultCode == Activity.RESULT_OK)
			connect();
		else
			giveUp(new SignInFailureReason(mConnectionResult.getErrorCode(), resultCode));
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public Dialog makeSimpleDialog(String text) {
		return makeSimpleDialog(null, text);
	}

	public Dialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected");
		// Clearing the old reason makes hasSignInError false once a later attempt succeeds.
		mSignInFailureReason = null;
		mUserInitiatedSignIn = false;
		if (connectionHint != null)
			mInvitationId = connectionHint.getString(Games.EXTRA_INVITATION_ID);
		notifyListener(true);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed " + result.getErrorCode());
		mConnectionResult = result;
		// A silent connect from onStart has the flag cleared, so its failure reports
		// onSignInFailed without showing any screen. This is why the game test sees "failed"
		// before "succeeded".
		if (mUserInitiatedSignIn && result.hasResolution()) {
			try {
				mExpectingResolution = true;
				result.startResolutionForResult(mActivity, RC_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException e) {
				// If the screen cannot be started, the flag is reset and control falls through to
				// giveUp with no activity result code.
				mExpectingResolution = false;
			}
		}
		giveUp(new SignInFailureReason(result.getErrorCode(), SignInFailureReason.NO_ACTIVITY_RESULT_CODE));
	}

	/**
	 * Clearing the flag means a later automatic failure will not open the sign-in screen.
	 */
	void giveUp(SignInFailureReason reason) {
		mUserInitiatedSignIn = false;
		mSignInFailureReason = reason;
		Log.w(TAG, "Sign-in failed: " + reason);
		notifyListener(false);
	}

	/**
	 * Does nothing before setup has stored a listener.
	 */
	void notifyListener(boolean success) {
		if (mListener == null)
			return;
		if (success)
			mListener.onSignInSucceeded();
		else
			mListener.onSignInFailed();
	}
}
