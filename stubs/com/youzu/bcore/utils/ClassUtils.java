package com.youzu.bcore.utils;

import com.youzu.bcore.base.BCoreLog;

/**
 * Stand-in for the host framework's ClassUtils.
 */
public class ClassUtils {

    /**
     * A new instance of the named class as the given type, or null when it can't be made.
     */
    public static <T> T getInstance(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            BCoreLog.e("ClassUtils", "can not make " + className + ": " + e);
            return null;
        }
    }
}
