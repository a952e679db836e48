/*
 * Detects a notch from the system property ro.miui.notch and describes its area as a band as deep
 * as the status bar, lying along the edge that holds it. The band follows the display rotation: it
 * runs across the top in portrait, down the left side at ROTATION_90 and down the right side at
 * ROTATION_270. Both methods rely on singletons from the screen package, one to read the property
 * and one for the status bar height. A null window or null resources gives an empty list.
 */
package com.pribezo.screen.universal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Surface;
import android.view.Window;

import com.pribezo.screen.AlienScreenTools;
import com.pribezo.screen.DeviceinfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小米刘海屏适配
 */
public class MiuiSupport implements NotchSupport {

    @Override
    public boolean hasNotch(Window window) {
        String result=DeviceinfoUtils.getInstance().getProperty("ro.miui.notch");
        // Only the exact string "1" counts; a missing property or any other value gives false.
        return "1".equals(result);
    }

    /**
     * 获取刘海区域，以状态栏高度作为刘海高度
     */
    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> ret = new ArrayList<>();
        if (window != null) {
            Context context = window.getContext();
            Resources resources = context.getResources();
            Rect rect = new Rect();
            if (resources != null) {
                //1、竖屏模式
                rect.left = 0;
                rect.top = 0;
                rect.right = resources.getDisplayMetrics().widthPixels;
                rect.bottom = AlienScreenTools.getInstance().getStatusBarHeight(context);

                //2、切换横屏模式
                switch (window.getWindowManager().getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_90: //1：逆时针横屏模式
                        rect.left = 0;
                        rect.top = 0;
                        rect.right = AlienScreenTools.getInstance().getStatusBarHeight(context);
                        rect.bottom = resources.getDisplayMetrics().heightPixels;
                        break;

                    case Surface.ROTATION_270: //3：顺时针横屏模式
                        // The band starts one status bar height in from the right edge. For
                        // example, width 2340 and a bar height of 80 give left 2260 and right
                        // 2340.
                        rect.left = resources.getDisplayMetrics().widthPixels
                                - AlienScreenTools.getInstance().getStatusBarHeight(context);
                        rect.top = 0;
                        rect.right = resources.getDisplayMetrics().widthPixels;
                        rect.bottom = resources.getDisplayMetrics().heightPixels;
                        break;
                }
                ret.add(rect);
            }
        }

        return ret;
    }
}
