// Stand-in for the Unity engine's player (com.unity3d.player), which is not rebuilt here.
// It renders nothing; it logs each message that the game's scripts would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		// Only logs here; the Unity engine calls the named method on that GameObject.
		Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
	}
}
