/*
 * Hands out one lazily created shared instance and reads the system status bar height in pixels
 * from the platform's own dimension resource.
 */
package com.pribezo.screen;

import android.content.Context;
import android.content.res.Resources;

public class AlienScreenTools {
    private static AlienScreenTools instance;

    public static AlienScreenTools getInstance() {
        if (instance == null) {
            synchronized (AlienScreenTools.class) {
                instance = new AlienScreenTools();
            }
        }
        return instance;
    }

    /**
     * 状态栏高度（像素），取自系统的 status_bar_height；没有时为 0
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The name is looked up at run time because status_bar_height is not a public platform
        // resource; getIdentifier gives 0 when no such resource exists, which is why only a
        // positive id is read.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
