package com.youzu.bcore.utils;

import android.app.Activity;
import android.os.Build;

import com.youzu.android.framework.json.JSONObject;

import java.util.Locale;

/**
 * Stand-in for the host framework's AppUtils. The channel id is the system property
 * "youzu.channel_id".
 */
public class AppUtils {

    public static String getChannelId(Activity activity) {
        return System.getProperty("youzu.channel_id", "");
    }

    /**
     * JSON text of the device's model, maker, OS version and language.
     */
    public static String getDeviceData() {
        JSONObject json = new JSONObject();
        json.put("model", Build.MODEL);
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("language", Locale.getDefault().getLanguage());
        return json.toJSONString();
    }
}
