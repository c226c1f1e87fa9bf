package com.youzu.bcore.utils;

import android.util.Base64;

/**
 * Stand-in for the host framework's UesBase64.
 */
public class UesBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
