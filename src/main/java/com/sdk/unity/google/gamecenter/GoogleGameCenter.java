package com.sdk.unity.google.gamecenter;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.sdk.unity.Unity3dPlayerActivity;
import com.unity3d.player.UnityPlayer;

public class GoogleGameCenter implements GameHelper.GameHelperListener {

	String handlerName = "";
	// singleton instance of GoogleGameCenter
	private static GoogleGameCenter _instance = null;
	// reference to Activity from which to make GoogleGameCenter calls
	public Activity _activity;
	//game helper declared
	public GameHelper mHelper = null;
	public GameHelper.GameHelperListener gameHelperListener;

	// Available clients
	/** Constant to request the Games API client. */
	public static final int CLIENT_GAMES = 1;
	/** Constant to request the Google+ API client. */
	public static final int CLIENT_PLUS = 2;
	/** Constant to request all available API clients. */
	public static final int CLIENT_ALL = 11;

	/**
	 * Bitmask of CLIENT_ constants; read only when getGameHelper() first builds the GameHelper.
	 */
	public int mRequestedClients = CLIENT_GAMES;

	public boolean mDebugLog = true;
	StringBuilder scoreStringBuilder;

	// returns the singleton, creating it on first use
	public static GoogleGameCenter instance() {
		// Lazy creation with no locking, so the first call should come from a single thread.
		if (_instance == null) {
			_instance = new GoogleGameCenter();
			Log.i("google", "Instance() Google Service Successfull");
		}
		return _instance;
	}

	/** Sets GameHelper in debug mode; applied immediately if the GameHelper already exists. */
	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
		if (mHelper != null) {
			mHelper.enableDebugLog(enabled);
		}
	}

	/** Sets GameHelper in debug mode. LogTag is no longer used for logging, but kept for backwards compatability. */
	@Deprecated
	public void enableDebugLog(boolean enabled, String logTag) {
		enableDebugLog(enabled);
	}

	/** Sets the requested clients. Must be called before the GameHelper is created in getGameHelper() to take effect. */
	public void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}

	/**
	 * Returns the activity set via setContext, or Unity's current activity if none was set.
	 */
	public Activity getActivity() {
		// Falls back to Unity's activity on every call, so clearing _activity restores the
		// default.
		return (_activity != null) ? _activity : UnityPlayer.currentActivity;
	}

	/**
	 * Sets the current activity in which context GameCenter context is executed
	 *
	 * @param context
	 *            - Activity currently running unity game from which
	 *            GameCenter is called
	 */
	public void setContext(Activity context) {
		_activity = context;
	}

	/**
	 * Sets the object (C# Unity script) which will receive callbacks from
	 * GameCenter calls
	 *
	 * @param callbackName
	 *            - name of game object to which callbacks will be sent
	 */
	public void SetCallbackHandlerName(String callbackName) {
		Log.d("PlayGames","CallBackNameIs "+callbackName);
		this.handlerName = callbackName;
	}

	/*
	 * This will be used to check if user is signed in in android
	 */
	public boolean isSignedIn() {
		if (mHelper != null) {
			// Unity is sent this event on every check while a helper exists, including the checks
			// inside SubmitScore and the Show methods.
			UnityPlayer.UnitySendMessage(handlerName,"isSignedInEventListener","");
			return mHelper.isSignedIn();}
		else
			return false;
	}

	/*
	 * This will be used to login upon user request
	 */
	public void beginSignIn() {
		// Setup runs only once; later calls skip straight to the sign-in attempt with the first
		// listener.
		if (mHelper == null) {
			gameHelperListener = new GameHelper.GameHelperListener() {
				@Override
				public void onSignInSucceeded() {
					Log.i("google","Sign In Succeed");
					UnityPlayer.UnitySendMessage(handlerName,"onSignInSucceededEventListener","");
				}

				@Override
				public void onSignInFailed() {
					Log.i("google","Sign In Failed");
					UnityPlayer.UnitySendMessage(handlerName,"onSignInFailedEventListener","");
				}
			};
			// Requires getActivity() to be a Unity3dPlayerActivity, or the cast below throws
			// ClassCastException.
			getGameHelper();
			mHelper.setup(gameHelperListener);
			((Unity3dPlayerActivity)getActivity()).setGameHelper(mHelper);
			}
			beginUserInitiatedSignIn();

		Log.i("google","begining Sign In ()");
	}

	/**
	 * Returns the GameHelper object that this activity uses, creating it on
	 * first use with the requested clients and debug setting.
	 */
	public GameHelper getGameHelper() {
		if (mHelper == null) {
			// Looper.prepare throws if the calling thread already has a Looper, so the first call
			// must come from a thread without one.
			Looper.prepare();
			// The activity is captured here; a later setContext does not change the helper's
			// activity.
			mHelper = new GameHelper(getActivity(), mRequestedClients);
			mHelper.enableDebugLog(mDebugLog);
		}

		return mHelper;
	}

	/**
	 * Convenience method which call getApiClient() on our local instance of the
	 * game helper.
	 */
	public GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	public String getInvitationId() {
		return mHelper.getInvitationId();
	}

	public void signOut() {
		Log.i("google","GameHelper signingOut()   ");
		mHelper.signOut();
	}

	/**
	 * Asks the GameHelper to reconnect its client.
	 */
	public void reconnectClient() {
		Log.i("google","GameHelper reconnectingClient()   ");
		mHelper.reconnectClient();
	}

	/**
	 * Helper Method to provide a nice simpleDialog method for use in displaying
	 * informative information without the developer having to make or import
	 * their own alertview
	 */
	public void showAlert(String message) {
		mHelper.makeSimpleDialog(message).show();
	}

	/**
	 * Helper Method to provide a nice simpleDialog method for use in displaying
	 * informative information without the developer having to make or import
	 * their own alertview. This one adds a title text
	 */
	public void showAlert(String title, String message) {
		mHelper.makeSimpleDialog(title, message).show();
	}

	/**
	 * Call this method when the user tries to sign in. You will get the result
	 * of the sign in attempt to your Listener's onSignInSucceeded() and
	 * onSignInFailed() methods.
	 */
	public void beginUserInitiatedSignIn() {

		if (mHelper == null) { Log.i("google","GameHelper is NULL   "); }
		// Requires a helper built by beginSignIn or getGameHelper first.
		mHelper.beginUserInitiatedSignIn();
		mHelper.connect();
		Log.i("google","GameHelper beginUserInitiatedSignIn()   ");
	}

//Notifies Unity that the player signed in
	public void onSignInSucceeded() {
	Log.i("google","Sign In Succeed");
		UnityPlayer.UnitySendMessage(handlerName, "onSignInSucceededEventListener", "");
	}
	//Notifies Unity that signing in failed
	public void onSignInFailed() {
			Log.i("google","Sign In Failed");
			UnityPlayer.UnitySendMessage(handlerName, "onSignInFailedEventListener", "");
	}

/**
 * This method can be used to determine if the latest sign-in attempt was a
 * failure.
 */
public boolean hasSignInError()
    {
		Log.i("google","hasSignInError()   ");
        UnityPlayer.UnitySendMessage(handlerName, "hasSignInErrorEventListener", "");

        return mHelper.hasSignInError();
    }

/**
 * Returns the error that caused sign-in to fail. If there was no error, or if
 * no sign-in was attempted yet, this returns NONE.
 */
public GameHelper.SignInFailureReason getSignInError()
    {
	Log.i("google","getSignInErrorWithReason()   " + mHelper.getSignInError());
        return mHelper.getSignInError();
    }

public void SubmitScore(String leaderboardId, int score){
	// When not signed in, this does nothing and sends Unity no sign-in failure event.
	if(isSignedIn()) {
        Games.Leaderboards.submitScore(getApiClient(), leaderboardId , score);

    }
}
	public void UnlockAchievement(String achievementId){
		if(isSignedIn()) {

			Games.Achievements.unlock(getApiClient(), achievementId);
		}
	}
	public void ShowScore(String leaderboardId){
		if(isSignedIn()) {
			// Request code 1 is what the activity's onActivityResult receives when the UI closes.
			getActivity().startActivityForResult(
                Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardId),
                1);
		}
	}
	public void ShowAchievements() {
		if (isSignedIn()) {
            getActivity().startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()),
                    1);
                }
	}

	public void getHighScorewithPlayerName(String leaderboardId){
		// time span 2 (all time), collection 0 (public), top 1 score, force reload
		Games.Leaderboards
			.loadTopScores(getApiClient(), leaderboardId, 2, 0, 1, true)
			.setResultCallback(	new ResultCallback<Leaderboards.LoadScoresResult>() {
				@Override
				public void onResult(Leaderboards.LoadScoresResult result) {
				// Status code 0 is success; on failure Unity gets no event, and getScores keeps
				// the previous result.
				if (result == null|| result.getStatus().getStatusCode() != 0)
					return;

				// Each entry adds "|name*rawScore", so one top score gives a string such as
				// "|P1*1200".
				scoreStringBuilder = new StringBuilder();
				for (LeaderboardScore score: result.getScores()
						) {
					Log.d("PlayGames","player"+ score.getScoreHolderDisplayName() +" id:" + score.getRawScore() + " Rank: "+ score.getRank());
					// add the name and score to a string
					scoreStringBuilder.append("|" + score.getScoreHolderDisplayName() + "*" + score.getRawScore());
				}

					UnityPlayer.UnitySendMessage(handlerName, "onGetScoreSucceededEventListener", "");
					Log.d("PlayGames","Call Sent for getHighScorewithPlayerNameSuccess ::: " + handlerName);
				}});

	}

	public String getScores(){
		// Valid only after one successful load; before that the builder is still null.
		return scoreStringBuilder.toString();
	}
}
