package com.youzu.android.framework.json;

import java.util.List;

/**
 * Stand-in for the host framework's JSONArray: hands on to fastjson's JSONArray.
 */
public class JSONArray extends com.alibaba.fastjson.JSONArray {

    public JSONArray(List<Object> list) {
        super(list);
    }
}
