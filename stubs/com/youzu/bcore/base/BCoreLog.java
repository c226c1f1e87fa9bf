package com.youzu.bcore.base;

import android.util.Log;

/**
 * Stand-in for the host framework's BCoreLog: writes to android.util.Log.
 */
public class BCoreLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
