package com.dorrivan.integrate.util;

import com.talnobex.utils.EncryptUtils;

/**
 * The MD5 used by the request signs: lowercase hex of the UTF-8 bytes (null for blank input).
 */
public class CryptogramUtil {

    public static String md5(String s) {
        return EncryptUtils.md5(s);
    }

    public static String encryptMD5(String s) {
        return EncryptUtils.md5(s);
    }
}
