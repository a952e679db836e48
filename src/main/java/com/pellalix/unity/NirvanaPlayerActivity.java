/*
 * Lets the parent Unity activity build its player view first, then has the shared splash object
 * draw its images over that view.
 */
package com.pellalix.unity;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game screen: the Unity player, with the in-game splash shown over it once it is up.
 */
public class NirvanaPlayerActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must stay before the splash call: the parent's onCreate is what creates mUnityPlayer,
		// which is null until it has run.
		super.onCreate(savedInstanceState);
		SplashActivity.getSplash().PlayerShowSplash(mUnityPlayer);
	}
}
