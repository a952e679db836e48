/*
 * Reads the notch from the platform DisplayCutout carried by the root window insets of the decor
 * view, which exists from API 28 (P). Both methods return false or an empty list in three cases:
 * on older releases, on a null window, or when the insets are not yet available. Callers therefore
 * get meaningful answers only once the decor view is attached. Unlike the other implementations,
 * the rectangles come straight from the system and need no rotation handling here.
 */
package com.pribezo.screen.universal;

import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配 Android 9 原生刘海接口
 */
public class PBSupport implements NotchSupport {

    @Override
    public boolean hasNotch(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (window == null) {
                return false;
            }

            final View decor = window.getDecorView();
            if (decor != null) {
                // getRootWindowInsets returns null while the view is not attached to a window, and
                // the next check turns that into false.
                final WindowInsets insets = decor.getRootWindowInsets();
                if (insets == null) {
                    Log.i("PAlienScreen","insets == null");
                    return false;
                }
                final DisplayCutout dct = insets.getDisplayCutout();
                Log.i("PAlienScreen",(dct == null)+"dct");
                if (dct != null) {
                    List<Rect> rects=dct.getBoundingRects();
                    // A cutout with no bounding rectangles counts as no notch.
                    if (rects == null || rects.size() == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> ret = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (window == null) {
                return ret;
            }

            final View decor = window.getDecorView();
            if (decor != null) {
                final WindowInsets insets = decor.getRootWindowInsets();
                if(insets != null) {
                    try {
                        final DisplayCutout dct = insets.getDisplayCutout();
                        if (dct != null) {
                            // Every bounding rectangle the cutout reports is copied into the
                            // result, so several notches give several entries.
                            ret.addAll(dct.getBoundingRects());
                        }
                    } catch (Exception e) {
                        Log.e("PAlienScreen","Exception："+e.toString());
                    }
                }
            }
        }
        return ret;

    }
}
