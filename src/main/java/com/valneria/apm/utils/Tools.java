/*
 * Base64-decodes the UTF-8 bytes of the input and builds a String from the result with the
 * platform default charset. If UTF-8 encoding is unsupported, it logs the input and returns it
 * unchanged.
 */
package com.valneria.apm.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Tools {
    public static String decodeToString(String result) {
        try {
            return new String(Base64.decode(result.getBytes("UTF-8"), Base64.DEFAULT));

        } catch (UnsupportedEncodingException e) {
            TApmLogger.e("decode string error: " + result);
        }
        return result;
    }
}
