/*
 * Hashes a string to a fixed-length, lower-case hex key.
 */
package com.brirorix.superfileview.office;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Tool {

    /**
     * The MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String hashKey(String key) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
                // %02x writes each byte as two digits, and a negative byte as its unsigned value
                // (-1 gives "ff"), so the 16-byte digest always yields 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
