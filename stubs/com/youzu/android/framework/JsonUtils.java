package com.youzu.android.framework;

import com.alibaba.fastjson.JSON;
import com.youzu.android.framework.json.JSONObject;

/**
 * Stand-in for the host framework's JsonUtils: parses with fastjson.
 */
public class JsonUtils {

    /**
     * Gives null for null text.
     */
    public static JSONObject parseObject(String text) {
        return text == null ? null : new JSONObject(JSON.parseObject(text));
    }
}
