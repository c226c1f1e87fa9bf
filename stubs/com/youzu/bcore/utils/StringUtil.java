/*
 * Turns objects and JSON entries into strings, with null becoming the empty string.
 */
package com.youzu.bcore.utils;

import com.youzu.android.framework.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's StringUtil.
 */
public class StringUtil {

    /**
     * "" for null, else the object's text.
     */
    public static String toString(Object o) {
        return o == null ? "" : o.toString();
    }

    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            map.put(entry.getKey(), toString(entry.getValue()));
        }
        return map;
    }
}
