package com.youzu.bcore.module.stat;

import com.youzu.bcore.base.BCoreLog;

import java.util.Map;

/**
 * Stand-in for the host framework's stats: each event is logged with its id, text and params.
 */
public class StatsInternal {

    private static final String TAG = "StatsInternal";
    private static final StatsInternal sInstance = new StatsInternal();

    public static StatsInternal getInstance() {
        return sInstance;
    }

    public void custom(String eventId, String desc, String detail, Map<String, String> params) {
        BCoreLog.d(TAG, "custom " + eventId + ": " + desc + " " + detail + " " + params);
    }

    public void error(String eventId, String msg, Map<String, String> params) {
        BCoreLog.d(TAG, "error " + eventId + ": " + msg + " " + params);
    }
}
