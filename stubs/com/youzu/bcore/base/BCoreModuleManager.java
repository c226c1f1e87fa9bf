package com.youzu.bcore.base;

/**
 * Stand-in for the host framework's BCoreModuleManager: a forbidden module is recorded in the log.
 */
public class BCoreModuleManager {

    private static final BCoreModuleManager sInstance = new BCoreModuleManager();

    public static BCoreModuleManager getInstance() {
        return sInstance;
    }

    public void setModuleForbid(String moduleName) {
        BCoreLog.w("BCoreModuleManager", "module forbidden: " + moduleName);
    }
}
