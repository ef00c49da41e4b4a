package com.sdk.unity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.sdk.unity.google.gamecenter.GameHelper;
import com.unity3d.player.UnityPlayer;

/**
 * The mHelper and mDebugLog fields declared here hide the package fields of the same name in
 * Unity3dPlayerActivity. The superclass lifecycle methods still see their own mHelper, which stays
 * null unless setGameHelper is called, so the helper is not forwarded twice.
 */
public abstract class  Unity3dGooglePlayerActivity  extends Unity3dPlayerActivity   implements GameHelper.GameHelperListener
{
 

 
    // The game helper object. This class is mainly a wrapper around this object.
    protected GameHelper mHelper;

    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;
    /**
     * 11 is binary 1011, so it includes both the 1 and 2 bits plus one more.
     */
    public static final int CLIENT_ALL = 11;

    // requested clients. By default, that's just the games client.
    protected int mRequestedClients = CLIENT_GAMES;

    // Whether to log debug messages
    protected boolean mDebugLog = true;

    private static final String TAG = "Google";
    
    /**
     * Constructs the activity with the default client (games).
     */
    protected Unity3dGooglePlayerActivity() {
        super();
    }
    /**
     * Name of the Unity object that receives isSignedInEventListener; this class never assigns it.
     */
    String handlerName = "";
    /**
     * Constructs the activity with the requested clients.
     * @param requestedClients The requested clients (a combination of CLIENT_GAMES
     * and CLIENT_PLUS, or CLIENT_ALL).
     */
    protected Unity3dGooglePlayerActivity(int requestedClients) {
        super();
        setRequestedClients(requestedClients);
    }

    /**
     * Sets the requested clients. This must be called before onCreate or getGameHelper()
     * in order to have any effect.
     *
     * @param requestedClients A combination of the flags CLIENT_GAMES and CLIENT_PLUS,
     * or CLIENT_ALL to request all available clients.
     */
    protected void setRequestedClients(int requestedClients) {
        // Read only when getGameHelper builds the helper, so changing it afterwards has no effect.
        mRequestedClients = requestedClients;
    }

    /**
     * Starts a user-initiated sign-in flow. This should be called when the user
     * clicks on a 'Sign In' button.
     */
    public void beginUserInitiatedSignIn() {
        if(mDebugLog)
        	Log.i(TAG,"GoogleGameService beginUserInitiatedSignIn() ");
        // mHelper is null until getGameHelper or onCreate has run; this and the other methods
        // without a null check throw before then.
        mHelper.beginUserInitiatedSignIn();
    }

    /**
     * Signs out and disconnects from the APIs.
     */
    public void signOut() {
        if(mDebugLog)
        	Log.i(TAG,"GoogleGameService signOut  ");
        mHelper.signOut();
    }

    /**
     * Show an alert dialog with the specified message.
     *
     * @param message The message to display.
     */
    public void showAlert(String message) {
        mHelper.makeSimpleDialog(message).show();
    }

    /**
     * Same as {@link #showAlert(String)}, but takes an explicit title.
     * @param title The title to display.
     * @param message The message to display.
     */
    public void showAlert(String title, String message) {
        mHelper.makeSimpleDialog(title, message).show();
    }

    /**
     * Returns whether or not the user is signed in. Also notifies the Unity handler.
     */
    public boolean isSignedIn() {
        boolean result = false;
    	// With no helper yet, returns false and sends no message to Unity.
    	if (mHelper != null)
    	{
    		UnityPlayer.UnitySendMessage(handlerName, "isSignedInEventListener", "");
    		result = mHelper.isSignedIn();
    	}
    	return result;
    }


    public GameHelper getGameHelper() {
        // Built lazily and only once. Looper.prepare throws if the thread already has a looper, so
        // it is called only when myLooper is null.
        if (mHelper == null) {
        	if(mDebugLog)
        		 Log.i(TAG, "GooglePlayService gettingGameHelper()");
        	
        	 // calls from Unity threads have no looper yet
        	 if (Looper.myLooper() == null)
        	 	Looper.prepare();
            mHelper = new GameHelper(this, mRequestedClients);
            mHelper.enableDebugLog(mDebugLog);
            
            if(mDebugLog)
            Log.i(TAG, "GooglePlayService gettingGameHelper() Initialized");
        }
        return mHelper;
    }

    @Override
    public void onCreate(Bundle b) {
    	
        super.onCreate(b);
        if(mDebugLog)
        	Log.i(TAG,"GoogleBaseGameActivity onCreate() ");
        UnityPlayer.UnitySendMessage("Unity",
				"UnityCallbackHandler",
				"Unity3dPlayerActivity  Bundle onCreate");
        if (mHelper == null) {
            getGameHelper();
        }
        // The helper is guaranteed to exist here because getGameHelper has just run.
        mHelper.setup(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mDebugLog)
        	Log.i(TAG,"GoogleBaseGameActivity onStart() ");
       	UnityPlayer.UnitySendMessage("Unity",
				"onStart",
				"Unity3dPlayerNativeActivity   onStart()");
        // Forwarded only once the helper exists; super.onStart has already run by this point.
        if (mHelper != null)
        	 mHelper.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
       	UnityPlayer.UnitySendMessage("Unity",
				"onStop",
				"Unity3dPlayerNativeActivity   onStop()");
       	if(mDebugLog)
       		Log.i(TAG,"GoogleBaseGameActivity onStop() ");
        if (mHelper != null)
        	 mHelper.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The helper sees the result before the superclass does.
        if (mHelper != null)
        	mHelper.onActivityResult(requestCode, responseCode, intent);
     
        super.onActivityResult(requestCode, responseCode, intent);
    }

    public GameHelper.SignInFailureReason getSignInError() {
        return mHelper.getSignInError();
    }

    public boolean hasSignInError() {
        return mHelper.hasSignInError(); 
    }

    /**
     * Returns the invitation ID received through an invitation notification,
     * or null if there is no invitation.
     */
    public String getInvitationId() {
        return mHelper.getInvitationId();
    }

    /**
     * Reconnects the API client without invoking the "sign in" flow.
     */
    public void reconnectClient() {
        mHelper.reconnectClient();
    }

    /**
     * Passes the debug log setting to the game helper; logging of this class stays on.
     */
    public void enableDebugLog(boolean enabled) {
    	mDebugLog = true;
    	if (mHelper != null)
    	{
    		mHelper.enableDebugLog(enabled);
    	}
    }

    @Deprecated
    public void enableDebugLog(boolean enabled, String tag) {
    	Log.w(TAG, "BaseGameActivity.enabledDebugLog(bool,String) is deprecated. "+
    			"Use enableDebugLog(boolean)");
    	enableDebugLog(enabled);
    }

    /**
     * Returns the GoogleApiClient of the game helper.
     */
    public GoogleApiClient getApiClient() {
    	if(mDebugLog)
    		Log.i(TAG, "GoogleGameService getApiClient()");
        return mHelper.getApiClient();
    }
}
