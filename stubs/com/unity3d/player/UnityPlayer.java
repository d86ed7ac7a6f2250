/*
 * Stand-in for the Unity engine's player, which is not rebuilt here. The game would receive each
 * message; this stand-in writes it to android.util.Log under the tag "Unity" as
 * "object.method: message", so a run or Robolectric's ShadowLog shows what the game receives.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i(TAG, object + "." + method + ": " + message);
	}
}
