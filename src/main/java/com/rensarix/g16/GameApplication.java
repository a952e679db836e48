/*
 * Application class that adds nothing to the QuickSdkApplication startup it inherits.
 */
package com.rensarix.g16;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
