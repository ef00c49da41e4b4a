/*
 * Extends the Unity native player activity to report create, destroy, start and stop to the Unity
 * object named "Unity" through UnitySendMessage, with optional logging.
 */
package com.sdk.unity;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class Unity3dPlayerNativeActivity extends UnityPlayerNativeActivity{
	
    /**
     * False by default, so the Log.i calls stay off unless this is changed.
     */
    boolean isDebug = false;
    
    @Override
    public void onCreate(Bundle b) {
		super.onCreate(b);
		
		if(isDebug)
		Log.i("UnityAndroid","Unity3dPlayerNativeActivity onCreate() ");
		
		UnityPlayer.UnitySendMessage("Unity",
				"onCreate",
				"Unity3dPlayerNativeActivity   onCreate()");
	}
	
	@Override
	public void onDestroy() {
		// Destroy and stop notify Unity before the superclass tears down, while create and start
		// notify only after the superclass has run.
		UnityPlayer.UnitySendMessage("Unity",
				"onDestroy",
				"Unity3dPlayerNativeActivity   onDestroy()");
		if(isDebug)
			Log.i("UnityAndroid","Unity3dPlayerNativeActivity onDestroy() ");
		super.onDestroy();
	}

    @Override
    public void onStart() {
        super.onStart();
       	UnityPlayer.UnitySendMessage("Unity",
				"onStart",
				"Unity3dPlayerNativeActivity   onStart()");
       	if(isDebug)
       		Log.i("UnityAndroid","Unity3dPlayerNativeActivity onStart() ");
    }

    @Override
    public void onStop() {
    	UnityPlayer.UnitySendMessage("Unity",
				"onStop",
				"Unity3dPlayerNativeActivity   onStop()");
    	
       	if(isDebug)
       		Log.i("UnityAndroid","Unity3dPlayerNativeActivity onStop() ");
        super.onStop();
        
    }

}
