package com.youzu.bcore.utils;

/**
 * Stand-in for the host framework's EncryptUtils. Its callers pass strings that the code hides;
 * nothing decodes them here, so the argument comes back unchanged.
 */
public class EncryptUtils {

    public static String deBase64fromString(String text) {
        return text;
    }
}
