// Stand-in for the Unity engine's native player activity: no rendering and no native library,
// it behaves as the player activity stand-in does.
package com.unity3d.player;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
}
