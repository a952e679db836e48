/*
 * Gives other Java code the activity that the Unity player class last stored as its current one,
 * read fresh on every call.
 */
package com.pellalix.android;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class ActivityManager {

	/**
	 * The activity that runs the Unity player.
	 */
	public static Activity getActivity() {
		return UnityPlayer.currentActivity;
	}
}
