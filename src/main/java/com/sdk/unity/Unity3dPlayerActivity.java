/*
 * Extends the Unity player activity so each lifecycle step is reported to the Unity object named
 * "Unity" through UnitySendMessage. When a GameHelper has been attached with setGameHelper, start,
 * stop and activity results are also passed on to that helper. Until then mHelper is null and the
 * helper calls are skipped.
 */
package com.sdk.unity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sdk.unity.google.gamecenter.GameHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity activity that reports its lifecycle events to Unity and forwards
 * them to an optional GameHelper.
 */
public class Unity3dPlayerActivity extends UnityPlayerActivity{
	
	/**
	 * Package-private and null by default; in this class only setGameHelper assigns it.
	 */
	GameHelper mHelper; 
	
	boolean mDebugLog = true;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		if(mDebugLog)
		Log.i("UnityAndroid","Unity3dPlayerActivity onCreate() ");
		UnityPlayer.UnitySendMessage("Unity",
									"UnityCallbackHandler",
									"Unity3dPlayerActivity  Bundle onCreate");
	} 
	
	@Override
	public void onDestroy() {
		UnityPlayer.UnitySendMessage("Unity",
				"onDestroy",
				"Unity3dPlayerNativeActivity   onDestroy()");
		
		if(mDebugLog)
			Log.i("UnityAndroid","Unity3dPlayerActivity onDestroy() ");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pause and resume notify Unity before the superclass handler runs.
		UnityPlayer.UnitySendMessage("Unity",
				"onPause",
				"Unity3dPlayerNativeActivity   onDestroy()");
		
		if(mDebugLog)
			Log.i("UnityAndroid","Unity3dPlayerActivity onPause() ");
		super.onPause();
	}

	@Override
	protected void onResume() {
		UnityPlayer.UnitySendMessage("Unity",
				"onResume",
				"Unity3dPlayerNativeActivity   onDestroy()");
		
		if(mDebugLog)
			Log.i("UnityAndroid","Unity3dPlayerActivity onResume() ");
		super.onResume();
	}

	@Override
	public void onStart() {
        super.onStart();
        
        if(mDebugLog)
        	Log.i("UnityAndroid","Unity3dPlayerActivity onStart() ");
        // The helper is given UnityPlayer.currentActivity rather than this.
        if (mHelper != null)
        mHelper.onStart(UnityPlayer.currentActivity);
      	UnityPlayer.UnitySendMessage("Unity",
				"onStart",
				"Unity3dPlayerNativeActivity   onStart()");
        
    }
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent) {
		// Logged whatever the value of mDebugLog.
		Log.i("Unity","GameHelper   onActivity Result Called "+requestCode+"  "+resultCode);
		// The helper sees the result before the superclass does.
		if (mHelper != null)
		 mHelper.onActivityResult(requestCode,resultCode,intent);
		super.onActivityResult(requestCode,resultCode,intent);
	}

    @Override
    public void onStop() {
        UnityPlayer.UnitySendMessage("Unity",
				"onStop",
				"Unity3dPlayerNativeActivity   onStop()");
        if(mDebugLog)
        	Log.i("UnityAndroid","Unity3dPlayerActivity onStop() ");
        // The helper is stopped before super.onStop, the reverse of onStart, where the superclass
        // runs first.
        if (mHelper != null)
        mHelper.onStop();
        super.onStop();
        
    }
    

	/**
	 * Attaching a helper also sends a "Game Helper" notice to Unity; passing null detaches it and
	 * turns the helper calls off again.
	 */
	public void setGameHelper(GameHelper helper)
    {
    	UnityPlayer.UnitySendMessage("Unity",
				"UnityCallbackHandler",
				"Game Helper");
    	Log.d("Unity","Setting Game Helper");
    	mHelper = helper;
    } 
}
