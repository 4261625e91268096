/*
 * Hashes text with MessageDigest and returns the digest as lowercase hex, or null when the input
 * is null or blank, or when the digest fails.
 */
package com.talnobex.utils;

import java.security.MessageDigest;

/**
 * 加密工具类
 *
 */

public class EncryptUtils {

	public static String md5(String plainText) {
        return encrypt(plainText, "md5");
    }

    public static String sha(String plainText) {
        return encrypt(plainText, "sha");
    }

    /**
     * Blankness is tested on the trimmed text, but the untrimmed text is hashed as UTF-8; any
     * exception is printed and swallowed, which leaves null.
     */
    private static String encrypt(String plainText, String algorithm) {
        String encText = null;
        if (plainText != null && plainText.trim().length() != 0) {
            if (algorithm == null || algorithm.trim().length() == 0) {
                algorithm = "MD5";
            }
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                digest.reset();
                digest.update(plainText.getBytes("UTF-8"));
                byte[] bytes = digest.digest();
                encText = hex(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encText;
    }

    private static  String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // OR-ing with 0x100 forces three hex digits, so the substring keeps two with a leading
            // zero: 0x0A becomes "10a" and gives "0a", while -1 masks to 255, becomes "1ff" and
            // gives "ff".
            sb.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }
}
