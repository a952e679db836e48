/*
 * Reports whether the device has a notch, and where it sits, by calling hasNotchInScreen and
 * getNotchSize on the HwNotchSizeUtil class, which it loads by name through the window's class
 * loader. The notch check runs its reflective call once and keeps the answer in two fields. The
 * class used for the size lookup is cached separately. The size result becomes one rectangle for
 * the current display rotation. Any failure yields false or an empty list instead of an exception.
 */
package com.pribezo.screen.universal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.Surface;
import android.view.Window;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 华为刘海屏适配
 */
public class HuaWeiSupport implements NotchSupport {

    /**
     * This flag is set in the finally block, so from the second call on the cached value is
     * returned, even if the first lookup failed.
     */
    private boolean checked;

    private boolean cachedResult;

    @Override
    public boolean hasNotch(Window window) {
        if (checked) return cachedResult;

        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // invoke receives the Class object itself as the receiver argument, and the Boolean
            // result is unboxed into the cache.
            cachedResult = (boolean) hwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            cachedResult = false;
        } catch (NoSuchMethodException e) {
            cachedResult = false;
        } catch (Exception e) {
            cachedResult = false;
        } finally {
            checked = true;
        }
        return cachedResult;
    }

    /**
     * Loaded lazily on the first getNotchRects call that has a non-null context, then reused. It
     * is independent of the lookup in hasNotch.
     */
    private Class hwNotchSizeUtil;

    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> ret = new ArrayList<>();
        if (window != null) {
            Rect rect = new Rect();

            try {
                Context context = window.getContext();
                if (hwNotchSizeUtil == null && context != null) {
                    hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                }
                if (hwNotchSizeUtil != null) {
                    Method get = hwNotchSizeUtil.getMethod("getNotchSize");
                    int[] sizes = (int[]) get.invoke(hwNotchSizeUtil);
                    if (sizes != null) {
                        Resources resources = context.getResources();
                        if (resources != null) {
                            // sizes holds width then height in pixels, and the portrait rectangle
                            // is centred horizontally. For example, width 1080 and sizes {200, 80}
                            // give left (1080 - 200) / 2 = 440, right 640 and bottom 80.
                            int notchWidth = sizes[0];
                            int notchHeight = sizes[1];

                            //1、竖屏模式
                            rect.left = (resources.getDisplayMetrics().widthPixels - notchWidth) / 2;
                            rect.top = 0;
                            rect.right = rect.left + notchWidth;
                            rect.bottom = notchHeight;

                            //2、切换横屏模式
                            switch (window.getWindowManager().getDefaultDisplay().getRotation()) {
                                case Surface.ROTATION_90: //1：逆时针横屏模式
                                    rect.left = 0;
                                    rect.top = (resources.getDisplayMetrics().heightPixels - notchWidth) / 2;
                                    rect.right = notchHeight;
                                    rect.bottom = rect.top + notchWidth;
                                    break;

                                case Surface.ROTATION_270: //3：顺时针横屏模式
                                    rect.left = resources.getDisplayMetrics().widthPixels - notchHeight;
                                    rect.top = (resources.getDisplayMetrics().heightPixels - notchWidth) / 2;
                                    rect.right = rect.left + notchHeight;
                                    rect.bottom = rect.top + notchWidth;
                                    break;
                            }
                            ret.add(rect);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("HuaWeiAlienScreen", e.getMessage());
            }
        }
        return ret;
    }
}
