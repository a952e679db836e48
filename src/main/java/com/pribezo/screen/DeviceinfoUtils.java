/*
 * Reads Android system properties by reflection on android.os.SystemProperties. The
 * single-argument get method is resolved once, when the singleton is constructed, and kept in a
 * static field. getProperty returns the trimmed value, or an empty string for a null key, when the
 * method could not be found, or when the call throws.
 */
package com.pribezo.screen;

import java.lang.reflect.Method;

public class DeviceinfoUtils {

    private DeviceinfoUtils() {
        // Runs on each construction and overwrites the shared static method reference.
        systemPropertiesGet = findGetMethod(loadClass("android.os.SystemProperties"));
    }

    private Method findGetMethod(Class<?> systemPropertiesClazz) {
        Method get = null;
        try {
            get = systemPropertiesClazz != null ? systemPropertiesClazz.getMethod("get", String.class) : null;
        } catch (Exception e) {
            // ignored
            get = null;
        }
        return get;
    }

    /**
     * Tries Class.forName first and then the system class loader. If neither finds the class, the
     * result is null, which leaves systemPropertiesGet null and makes every lookup return "".
     */
    private Class<?> loadClass(String className) {
        Class<?> clazz = null;

        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            try {
                clazz = ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException e1) {
                clazz = null;
            }
        }
        return clazz;
    }

    private static DeviceinfoUtils instance;

    private static Method systemPropertiesGet;

    public static DeviceinfoUtils getInstance() {
        if (instance == null) {
            synchronized (DeviceinfoUtils.class) {
                instance = new DeviceinfoUtils();
            }
        }
        return instance;
    }

    /**
     * 获取系统属性
     */
    public final String getProperty(String key) {
        if (key == null) {
            return "";
        }
        try {
            // The target passed to invoke is null because get is static. Trimming turns a value
            // such as " 12 " into "12".
            return systemPropertiesGet != null ? ((String) systemPropertiesGet.invoke(null, key)).trim() : "";
        } catch (Exception e) {
            // ignored
        }
        return "";
    }
}
