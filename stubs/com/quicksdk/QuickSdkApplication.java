package com.quicksdk;

import android.app.Application;

/**
 * Stand-in for the channel SDK's application class (QuickSDK, a sign-in and payment aggregator),
 * which is not rebuilt here: a plain Application.
 */
public class QuickSdkApplication extends Application {
}
