/*
 * Detects which vendor system a device runs, either by matching the manufacturer string or by
 * testing whether certain system properties are set. Properties are read through the
 * DeviceinfoUtils singleton, and callers obtain the shared instance from the static HardwareUtils
 * accessor, which creates it on first use.
 */
package com.pribezo.screen;

import android.os.Build;
import android.text.TextUtils;

public class AdaptationUtils {
    private static AdaptationUtils instance;

    public static AdaptationUtils HardwareUtils(){
        if(null == instance){
            synchronized (AdaptationUtils.class){
                instance = new AdaptationUtils();
            }
        }
        return instance;
    }

    //华为
    public final boolean getHWVersion() {
        String s = Build.MANUFACTURER;
        // The match is a case-sensitive substring test, so the manufacturer value must contain the
        // upper-case text.
        return !TextUtils.isEmpty(s) && s.contains("HUAWEI");
    }
    /**
     * @return 是否VIVO系统
     */
    public final boolean getVivoVersion() {
        // DeviceinfoUtils returns an empty string for a missing property or when its lookup is
        // unavailable, so in those cases this check and the other emptiness checks report false.
        return !TextUtils.isEmpty(getProperty("ro.vivo.os.name"));
    }

    /**
     * @return 是否是OPPO系统
     */
    public final boolean getOppoVersion() {
        // An empty or missing brand property never equals the text, so this also reports false
        // when the lookup fails.
        return "OPPO".equalsIgnoreCase(getProperty("ro.product.brand"));
    }
    /**
     * @return 是否是miui系统
     */
    public final boolean getMiuiVersion() {
        return !TextUtils.isEmpty(getProperty("ro.miui.ui.version.name"));
    }

    /**
     * 获取系统属性
     */
    private String getProperty(String key) {
        return DeviceinfoUtils.getInstance().getProperty(key);
    }



}
