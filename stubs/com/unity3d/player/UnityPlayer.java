package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player bridge. Unity is not here: each message that would reach the game's
 * scripts is logged with tag "Unity" as gameObject.methodName(message).
 */
public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
