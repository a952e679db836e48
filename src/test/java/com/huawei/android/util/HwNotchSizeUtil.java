/*
 * Returns exactly what a test last stored; notchSize is null until assigned and callers get that
 * same array.
 */
package com.huawei.android.util;

/** Huawei's framework class as a Huawei phone supplies it; a test sets the phone's answers. */
public class HwNotchSizeUtil {
    public static boolean notch;
    public static int[] notchSize;

    public static boolean hasNotchInScreen() {
        return notch;
    }

    public static int[] getNotchSize() {
        return notchSize;
    }
}
