package com.youzu.bcore.module.config;

/**
 * Stand-in for the host framework's ConfigHandler: the SDK config value of a key is the system
 * property "youzu." + key.
 */
public class ConfigHandler {

    private static final ConfigHandler sInstance = new ConfigHandler();

    public static ConfigHandler getInstance() {
        return sInstance;
    }

    public String getSdkConfigInfo(String key, String defaultValue) {
        return System.getProperty("youzu." + key, defaultValue);
    }
}
