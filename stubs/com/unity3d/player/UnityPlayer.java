package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view, which is not rebuilt here: a plain FrameLayout that
 * records the Activity that creates it in currentActivity, as the engine does.
 */
public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /**
     * Starts no engine and draws nothing, unlike Unity's player view.
     */
    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }
}
