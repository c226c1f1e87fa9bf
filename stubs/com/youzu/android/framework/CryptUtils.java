package com.youzu.android.framework;

import android.util.Base64;

/**
 * Stand-in for the host framework's CryptUtils.
 */
public class CryptUtils {

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
