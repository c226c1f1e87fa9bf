package com.youzu.android.framework.json;

import java.util.Map;

/**
 * Stand-in for the host framework's JSONObject: hands on to fastjson's JSONObject.
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {

    /**
     * Keeps its keys in the order they were put.
     */
    public JSONObject() {
        super(true);
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }

    @Override
    public JSONArray getJSONArray(String key) {
        com.alibaba.fastjson.JSONArray array = super.getJSONArray(key);
        return array == null ? null : new JSONArray(array);
    }
}
