/*
 * Answers the notch question from a system feature flag in the package manager. The notch area is
 * built from two fixed pixel constants instead of being queried from the device. One rectangle is
 * returned, centred on the edge that holds the notch for the current rotation, with width and
 * height swapped in landscape. No state is kept between calls, and a null window gives false or an
 * empty list.
 */
package com.pribezo.screen.universal;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * OPPO刘海屏适配
 */
public class OppoSupport implements NotchSupport {

    /**
     * These are used as pixel sizes without density scaling, so the rectangle has the same pixel
     * size on every screen density.
     */
    private static final int NOTCH_WIDTH_VALUE = 324;
    private static final int NOTCH_HEIGHT_VALUE = 80;

    @Override
    public boolean hasNotch(Window window) {
        if (window == null) {
            return false;
        }
        PackageManager pm = window.getContext().getPackageManager();
        if (pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return true;
        }
        return false;
    }

    /**
     * 获取刘海区域，使用固定的刘海宽高（像素）
     */
    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> ret = new ArrayList<>();
        if (window != null) {
            Resources res = window.getContext().getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();
            Rect rect = new Rect();
            //1、竖屏模式
            rect.left = (metrics.widthPixels - NOTCH_WIDTH_VALUE) / 2;
            rect.top = 0;
            rect.right = rect.left + NOTCH_WIDTH_VALUE;
            rect.bottom = NOTCH_HEIGHT_VALUE;

            //2、切换横屏模式
            switch (window.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: //1：逆时针横屏模式
                    rect.left = 0;
                    // In landscape the notch runs vertically, so NOTCH_WIDTH_VALUE is centred on
                    // the screen height and NOTCH_HEIGHT_VALUE becomes the depth from the side
                    // edge. ROTATION_0 and ROTATION_180 keep the portrait values.
                    rect.top = (metrics.heightPixels - NOTCH_WIDTH_VALUE) / 2;
                    rect.right = NOTCH_HEIGHT_VALUE;
                    rect.bottom = rect.top + NOTCH_WIDTH_VALUE;
                    break;

                case Surface.ROTATION_270: //3：顺时针横屏模式
                    rect.left = metrics.widthPixels - NOTCH_HEIGHT_VALUE;
                    rect.top = (metrics.heightPixels - NOTCH_WIDTH_VALUE) / 2;
                    rect.right = rect.left + NOTCH_HEIGHT_VALUE;
                    rect.bottom = rect.top + NOTCH_WIDTH_VALUE;
                    break;
            }
            ret.add(rect);
        }
        return ret;
    }
}
