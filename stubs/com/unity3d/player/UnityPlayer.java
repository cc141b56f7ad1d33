package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Unity engine: a message for the absent Unity scene is logged with its target. */
public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Unity delivers the message to the named method of the named scene object; this stub only
		// logs it.
		Log.i("UnitySendMessage", gameObject + "." + method + " <- " + message);
	}
}
