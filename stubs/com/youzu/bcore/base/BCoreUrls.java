package com.youzu.bcore.base;

/**
 * Stand-in for the host framework's BCoreUrls. Its settings are system properties:
 * "youzu.foreign" ("true" for a foreign build) and "youzu.server_url", the address of the
 * login-verify and order-id server (the stand-in server on this machine).
 */
public class BCoreUrls {

    private static final BCoreUrls sInstance = new BCoreUrls();

    public static BCoreUrls getInstance() {
        return sInstance;
    }

    public boolean isForeign() {
        return Boolean.getBoolean("youzu.foreign");
    }

    public String[] getLoginVerifyUrls() {
        return urls("/login/verify");
    }

    public String[] getOrderIDUrls() {
        return urls("/order/id");
    }

    private String[] urls(String path) {
        String server = System.getProperty("youzu.server_url");
        return server == null ? new String[0] : new String[] {server + path};
    }
}
