/*
 * Asks the FtFeature class, loaded by name through the window's class loader, whether a feature
 * flag is supported. The notch itself is given a fixed size in dp, converted to pixels for the
 * screen density. The class and its isFeatureSupport method are stored in fields after they are
 * found, so later calls only invoke the method. The answer itself is not cached. Reflection
 * failures are logged and reported as no notch.
 */
package com.pribezo.screen.universal;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.Window;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * vivo刘海屏适配
 */
public class VivoSupport implements NotchSupport {

    // vivo FtFeature 中刘海特性的标识
    private static final int VIVO_FTFEATURE_NOTCH = 0x00000020;

    /**
     * This field stays null while loading fails, so each call retries the class lookup.
     */
    private Class featureClass;

    /**
     * This can be null while featureClass is set, if getMethod failed on the first call; the else
     * branch then looks it up again.
     */
    private Method featureMethod;

    @Override
    public boolean hasNotch(Window window) {
        if (window == null) {
            return false;
        }

        if (featureClass == null) {
            ClassLoader classLoader = window.getContext().getClassLoader();

            try {
                featureClass = classLoader.loadClass("android.util.FtFeature");
                featureMethod = featureClass.getMethod("isFeatureSupport", int.class);
                // On the first call a successful invoke returns its answer at once. Any of the
                // caught exceptions falls through to the final return false.
                return (boolean) featureMethod.invoke(featureClass, VIVO_FTFEATURE_NOTCH);
            } catch (ClassNotFoundException e) {
                Log.e("VivoAlienScreen",e.getMessage());
            } catch (NoSuchMethodException e) {
                Log.e("VivoAlienScreen",e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e("VivoAlienScreen",e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e("VivoAlienScreen",e.getMessage());
            }
        } else {
            try {
                if (featureMethod == null) featureMethod = featureClass.getMethod("isFeatureSupport", int.class);
            } catch (NoSuchMethodException e) {
                Log.e("VivoAlienScreen",e.getMessage());
                return false;
            }

            try {
                return (boolean) featureMethod.invoke(featureClass, VIVO_FTFEATURE_NOTCH);
            } catch (IllegalAccessException e) {
                Log.e("VivoAlienScreen",e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e("VivoAlienScreen",e.getMessage());
            }
        }

        return false;
    }

    /**
     * 获取刘海区域，刘海宽高固定为 100dp × 27dp
     */
    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> ret = new ArrayList<>();
        if (window != null) {
            Rect rect = new Rect();

            DisplayMetrics metrics = window.getContext().getResources().getDisplayMetrics();
            // applyDimension multiplies by the display density and the cast truncates. For
            // example, density 2.75 gives a width of 275 px and a height of 74 px (27 × 2.75 =
            // 74.25).
            final int notchWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, metrics);
            final int notchHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, metrics);

            //1、竖屏模式
            rect.left = (metrics.widthPixels - notchWidth) / 2;
            rect.top = 0;
            rect.right = rect.left + notchWidth;
            rect.bottom = notchHeight;

            //2、切换横屏模式
            switch (window.getWindowManager().getDefaultDisplay().getRotation()) {
                // ROTATION_0 and ROTATION_180 match no case, so they keep the portrait rectangle.
                // The landscape cases centre the notch width on the screen height and use the
                // height as the depth.
                case Surface.ROTATION_90: //1：逆时针横屏模式
                    rect.left = 0;
                    rect.top = (metrics.heightPixels - notchWidth) / 2;
                    rect.right = notchHeight;
                    rect.bottom = rect.top + notchWidth;
                    break;

                case Surface.ROTATION_270: //3：顺时针横屏模式
                    rect.left = metrics.widthPixels - notchHeight;
                    rect.top = (metrics.heightPixels - notchWidth) / 2;
                    rect.right = rect.left + notchHeight;
                    rect.bottom = rect.top + notchWidth;
                    break;
            }
            ret.add(rect);
        }
        return ret;
    }
}
