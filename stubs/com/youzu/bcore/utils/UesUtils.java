package com.youzu.bcore.utils;

import android.util.Base64;

import com.youzu.bcore.base.BCoreLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Stand-in for the host framework's UesUtils: RSA with the JDK's providers.
 */
public class UesUtils {

    /**
     * An RSA public key from Base64 X.509 text, or null when the text holds none.
     */
    public static PublicKey getPublicKeyFromBase64String(String key) {
        try {
            byte[] encoded = Base64.decode(key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            BCoreLog.e("UesUtils", "bad public key: " + e);
            return null;
        }
    }

    /**
     * RSA with PKCS#1 padding over data[offset, offset + length).
     */
    public static byte[] encryptRSAEx(byte[] data, int offset, int length, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data, offset, length);
    }
}
