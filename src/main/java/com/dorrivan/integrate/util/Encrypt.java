package com.dorrivan.integrate.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Undoes the per-line encryption of assets/developer_config.properties: each line is the Base64
 * of the AES/ECB/PKCS5Padding encryption of one "key=value" in UTF-8.
 */
public class Encrypt {

    private static final String KEY = "DybSdkConfigKey1";

    /**
     * Decrypts one line; a blank line gives "".
     */
    public static String decrypt(String line) throws Exception {
        if (line == null || line.trim().length() == 0) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(line.trim(), Base64.NO_WRAP)), "UTF-8");
    }
}
