package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the channel SDK's splash screen (QuickSDK), which is not rebuilt here. It shows a
 * full-screen view in getBackgroundColor(), then calls onSplashStop() on the main looper after
 * SPLASH_TIME_MS.
 */
public abstract class QuickSdkSplashActivity extends Activity {

    public static final long SPLASH_TIME_MS = 2000;

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View background = new View(this);
        background.setBackgroundColor(getBackgroundColor());
        setContentView(background);
        new Handler(Looper.getMainLooper()).postDelayed(this::onSplashStop, SPLASH_TIME_MS);
    }
}
